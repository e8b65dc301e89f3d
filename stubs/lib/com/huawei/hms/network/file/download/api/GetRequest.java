// Stand-in for the Huawei network file download manager (not in Maven Central): a
// download request: its id, url, backup urls, file path and speed limit in KB/s
// (1073741824 or 0 is no limit).
package com.huawei.hms.network.file.download.api;

import com.huawei.hms.network.file.api.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class GetRequest extends Request {
    static final AtomicLong NEXT_ID = new AtomicLong(1);
    List<String> backupUrls = new ArrayList<>();
    int speedLimit;

    public int getSpeedLimit() {
        return speedLimit;
    }

    public List<String> getBackupUrls() {
        return backupUrls;
    }

    /** A builder of a changed copy that keeps this request's id. */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.id = id;
        builder.url(url).filePath(filePath).config(config);
        builder.backupUrls = new ArrayList<>(backupUrls);
        builder.speedLimit = speedLimit;
        return builder;
    }

    public static class Builder extends Request.Builder {
        long id;
        List<String> backupUrls = new ArrayList<>();
        int speedLimit;

        public Builder backupUrls(List<String> urls) {
            backupUrls = urls == null ? new ArrayList<>() : new ArrayList<>(urls);
            return this;
        }

        public Builder speedLimit(int kbPerSecond) {
            speedLimit = kbPerSecond;
            return this;
        }

        public GetRequest build() {
            GetRequest request = new GetRequest();
            request.id = id != 0 ? id : NEXT_ID.getAndIncrement();
            request.url = url;
            request.filePath = filePath;
            request.config = config;
            request.backupUrls = backupUrls;
            request.speedLimit = speedLimit;
            return request;
        }
    }
}
