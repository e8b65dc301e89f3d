// Stand-in for the Huawei network file download manager (not in Maven Central): the
// base of a request and of its builder.
package com.huawei.hms.network.file.api;

public abstract class Request {
    protected long id;
    protected String url;
    protected String filePath;
    protected RequestConfig config;

    public long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public RequestConfig getConfig() {
        return config;
    }

    public abstract static class Builder {
        protected String url;
        protected String filePath;
        protected RequestConfig config = new RequestConfig(0);

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder filePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder config(RequestConfig config) {
            this.config = config;
            return this;
        }
    }
}
