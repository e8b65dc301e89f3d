/*
 * Holds the host read from a JSON object by the static parse method.
 */
package com.cyrelia.common.data.bean;

import org.json.JSONObject;

/**
 * assets/multiconfig 的内容, 例如 {"host":"example.com"}
 */
public class MultiConfigBean {

    public String host;

    public static MultiConfigBean parse(JSONObject jo) {
        MultiConfigBean bean = new MultiConfigBean();
        String host = jo.optString("host");
        // A missing or empty host becomes null, so callers only need to check for null.
        bean.host = host.isEmpty() ? null : host;
        return bean;
    }
}
