// Stand-in for the Huawei network file download manager (not in Maven Central): a
// request's settings.
package com.huawei.hms.network.file.api;

public class RequestConfig {
    private final int retryTimes;

    RequestConfig(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public static class Builder {
        private int retryTimes;

        public Builder retryTimes(int times) {
            retryTimes = times;
            return this;
        }

        public RequestConfig build() {
            return new RequestConfig(retryTimes);
        }
    }
}
