// Stand-in for the device-id (OAID) SDK's id supplier (outside code).
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
