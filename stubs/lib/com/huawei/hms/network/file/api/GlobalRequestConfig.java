// Stand-in for the Huawei network file download manager (not in Maven Central): the
// download manager's global settings.
package com.huawei.hms.network.file.api;

import java.util.List;

public class GlobalRequestConfig {
    final int threadPoolSize;

    GlobalRequestConfig(int threadPoolSize) {
        this.threadPoolSize = threadPoolSize;
    }

    public static class Builder {
        private int threadPoolSize = 1;

        public Builder threadPoolSize(int size) {
            threadPoolSize = Math.max(1, size);
            return this;
        }

        /** QUIC is not spoken here; the hints are accepted and plain HTTP is used. */
        public Builder quicHints(List<String> hints) {
            return this;
        }

        public GlobalRequestConfig build() {
            return new GlobalRequestConfig(threadPoolSize);
        }
    }

    public int getThreadPoolSize() {
        return threadPoolSize;
    }
}
