// Stand-in for the Huawei network file download manager (not in Maven Central): the
// progress of a download.
package com.huawei.hms.network.file.api;

public class Progress {
    private final int progress;
    private final long finishedSize;
    private final long speed;

    public Progress(int progress, long finishedSize, long speed) {
        this.progress = progress;
        this.finishedSize = finishedSize;
        this.speed = speed;
    }

    public int getProgress() {
        return progress;
    }

    public long getFinishedSize() {
        return finishedSize;
    }

    /** Bytes per second. */
    public long getSpeed() {
        return speed;
    }
}
