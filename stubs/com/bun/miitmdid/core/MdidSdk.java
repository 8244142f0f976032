// Stand-in for the device-id (OAID) SDK (outside code): this device reports itself unsupported unless a test plays another.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class MdidSdk {
    /** "device not supported": the listener is not called back. */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;
    /** A test may play another device: one that answers with ids, or one that accepts (code 0) and never answers. */
    public static int code = INIT_ERROR_DEVICE_NOSUPPORT;
    public static IdSupplier ids;

    public int InitSdk(Context context, IIdentifierListener listener) {
        if (ids != null) {
            listener.OnSupport(true, ids);
        }
        return code;
    }
}
