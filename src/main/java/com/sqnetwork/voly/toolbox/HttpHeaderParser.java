/*
 * Reads the charset parameter of the Content-Type header, falling back to the given default when
 * there are no headers, no Content-Type or no charset.
 */
package com.sqnetwork.voly.toolbox;

import java.util.Map;

public class HttpHeaderParser {

    /**
     * 取Content-Type里声明的charset, 没有则返回defaultCharset
     */
    public static String parseCharset(Map<String, String> headers, String defaultCharset) {
        if (headers == null) {
            return defaultCharset;
        }
        String contentType = null;
        // Header names are matched ignoring case, and when several keys match, the last one seen
        // wins.
        for (Map.Entry<String, String> e : headers.entrySet()) {
            if ("Content-Type".equalsIgnoreCase(e.getKey())) {
                contentType = e.getValue();
            }
        }
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                // Splitting at most once keeps '=' inside the value; "text/html; charset=UTF-8"
                // yields "UTF-8".
                String[] pair = param.trim().split("=", 2);
                if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("charset")) {
                    return pair[1].trim();
                }
            }
        }
        return defaultCharset;
    }
}
