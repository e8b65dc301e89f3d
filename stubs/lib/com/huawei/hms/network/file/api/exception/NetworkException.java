// Stand-in for the Huawei network file download manager (not in Maven Central): a
// failed, paused or cancelled request; its cause is a FileManagerException with the code.
package com.huawei.hms.network.file.api.exception;

public class NetworkException extends Exception {
    public NetworkException(String message, Throwable cause) {
        super(message, cause);
    }
}
