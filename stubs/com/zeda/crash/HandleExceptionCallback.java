// Stand-in for a crash-report SDK's callback (outside code).
package com.zeda.crash;

public interface HandleExceptionCallback {
    void onHandleException(Throwable e);
}
