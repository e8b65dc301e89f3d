/*
 * Posts to a popup URL and turns the returned "list" array into PopupBean values. request does not
 * parse; the caller passes the reply's data to parse.
 */
package com.cyrelia.popup;

import com.cyrelia.common.net.sq.SqHttpCallback;
import com.cyrelia.common.net.sq.SqRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹窗数据请求
 */
public class PopupHttpHelper {

    public static class PopupBean {
        public final int type;
        public final String title;
        public final String desc;
        /** 可否用返回键/点击外部关闭 */
        public final boolean cancelable;
        /**
         * parse always sets this to false.
         */
        public final boolean extra;

        public PopupBean(int type, String title, String desc, boolean cancelable, boolean extra) {
            this.type = type;
            this.title = title;
            this.desc = desc;
            this.cancelable = cancelable;
            this.extra = extra;
        }

        @Override
        public String toString() {
            return "PopupBean{type=" + type + ", title='" + title + "', desc='" + desc + "'}";
        }
    }

    /**
     * 请求弹窗列表, data: {"list":[{"type":1,"title":"..","desc":"..","opt_type":1}]}
     */
    static void request(String url, SqHttpCallback<JSONObject> callback) {
        SqRequest.of(url).post(callback);
    }

    static List<PopupBean> parse(JSONObject data) {
        List<PopupBean> list = new ArrayList<>();
        // Null data or a missing "list" gives an empty list, not null.
        JSONArray array = data == null ? null : data.optJSONArray("list");
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            // Entries that are not JSON objects are skipped.
            if (o != null) {
                // type defaults to 1. cancelable is false only when opt_type is 2, so a missing
                // opt_type (read as 0) or 1 gives a popup that can be dismissed.
                list.add(new PopupBean(o.optInt("type", 1), o.optString("title"), o.optString("desc"),
                        o.optInt("opt_type", 0) != 2, false));
            }
        }
        return list;
    }
}
