/*
 * Caches the server's product list as a map from product_id to the raw JSON item. The list is
 * fetched with one POST the first time it is asked for, and the cached map is served after that.
 * init() drops the cache so the next getProducts call requests again. A failed request leaves the
 * cache null, so the following call retries.
 */
package com.cyrelia.iap;

import com.cyrelia.common.api.SqSimpleInternalCallback;
import com.cyrelia.common.net.UrlSqPlatform;
import com.cyrelia.common.net.sq.SqHttpCallback;
import com.cyrelia.common.net.sq.SqRequest;
import com.sq.sdk.tool.util.SqLogUtil;
import com.sqnetwork.voly.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK服务端配置的商品列表(商品id -> 名称和描述)的缓存
 */
public class SqSdkPayProductsCache {
    private static final String TAG = "【IAP Products】";

    private static volatile SqSdkPayProductsCache sInstance;

    /**
     * 商品id -> 商品信息(product_id, name, description); null表示尚未拉取
     */
    private Map<String, JSONObject> mProducts;

    private SqSdkPayProductsCache() {
    }

    public static SqSdkPayProductsCache getInstance() {
        if (sInstance == null) {
            synchronized (SqSdkPayProductsCache.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each creating an instance.
                if (sInstance == null) {
                    sInstance = new SqSdkPayProductsCache();
                }
            }
        }
        return sInstance;
    }

    /**
     * 每次渠道初始化时清空, 下次查询重新拉取
     */
    public void init() {
        mProducts = null;
    }

    /**
     * 获取服务端商品列表, 有缓存时直接返回
     */
    public void getProducts(SqSimpleInternalCallback<Map<String, JSONObject>> callback) {
        // The cached map itself is handed to the callback, the same object on every call, so a
        // caller that modifies it also changes the cache.
        if (mProducts != null) {
            callback.onSuccess(mProducts);
            return;
        }
        SqRequest.of(UrlSqPlatform.URL_PAY_PRODUCT).post(new SqHttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                Map<String, JSONObject> products = new HashMap<>();
                // Missing data or a missing "products" array yields an empty map. That empty map
                // is still cached, so it is not fetched again until init().
                JSONArray list = data == null ? null : data.optJSONArray("products");
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject item = list.optJSONObject(i);
                        // optString returns "" for an absent product_id, so such items are
                        // skipped. A duplicate product_id keeps the later item because put
                        // overwrites.
                        if (item != null && item.optString("product_id").length() > 0) {
                            products.put(item.optString("product_id"), item);
                        }
                    }
                }
                mProducts = products;
                callback.onSuccess(products);
            }

            @Override
            public void onServerError(int code, String msg) {
                SqLogUtil.e(TAG + "商品列表请求失败: " + code + ", " + msg);
                // Neither failure path touches mProducts, so it stays null and the next call
                // repeats the request.
                callback.onFailed(code, msg);
            }

            @Override
            public void onRequestError(int code, String msg, VolleyError error) {
                SqLogUtil.e(TAG + "商品列表请求异常: " + code + ", " + msg);
                callback.onFailed(code, msg);
            }
        });
    }
}
