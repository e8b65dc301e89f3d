// Stand-in for the Huawei network file download manager (not in Maven Central): an
// error with its code (10042002 paused, 10042003 cancelled, 10000300 and 10000403 network,
// 10043004 and 10043005 disk full, 10000404 the server had no such file).
package com.huawei.hms.network.file.core;

public class FileManagerException extends Exception {
    public static final int PAUSED = 10042002;
    public static final int CANCELLED = 10042003;
    public static final int NETWORK = 10000300;
    public static final int DISK_FULL = 10043004;
    public static final int HTTP_ERROR = 10000404;
    private final int errorCode;

    public FileManagerException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
