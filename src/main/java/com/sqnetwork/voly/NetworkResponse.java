/*
 * Holds the status code, body and headers of a raw response. The constructor replaces a null body
 * with an empty array and null headers with an empty map, so readers need no null checks.
 */
package com.sqnetwork.voly;

import java.util.Collections;
import java.util.Map;

/**
 * 网络层返回的原始响应
 */
public class NetworkResponse {
    public final int statusCode;
    public final byte[] data;
    public final Map<String, String> headers;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.data = data == null ? new byte[0] : data;
        this.headers = headers == null ? Collections.emptyMap() : headers;
    }
}
