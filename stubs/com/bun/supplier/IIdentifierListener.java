// Stand-in for the device-id (OAID) SDK's result listener (outside code).
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
