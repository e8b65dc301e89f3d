// Stand-in for the Huawei network file download manager (not in Maven Central): the
// result of a finished request.
package com.huawei.hms.network.file.api;

public class Response<R, T, C> {
    private final R request;
    private final T content;

    public Response(R request, T content) {
        this.request = request;
        this.content = content;
    }

    public R getRequest() {
        return request;
    }

    public T getContent() {
        return content;
    }
}
