/*
 * Immutable product data handed to the game side. toString serializes every field into a JSON
 * object string.
 */
package com.cyrelia.platform37.pay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供给研发的商品信息, toString为JSON对象文本
 */
public class SqProductDetail {
    public final String sku;
    public final String name;
    public final String description;
    public final double price;
    public final String currency;
    public final String priceStr;

    public SqProductDetail(String sku, String name, String description, double price, String currency, String priceStr) {
        this.sku = sku;
        this.name = name;
        this.description = description;
        this.price = price;
        this.currency = currency;
        this.priceStr = priceStr;
    }

    @Override
    public String toString() {
        // org.json drops a key whose value is put as null, so null fields are missing from the
        // text rather than written as null.
        JSONObject jo = new JSONObject();
        try {
            jo.put("sku", sku);
            jo.put("name", name);
            jo.put("description", description);
            // A NaN or infinite price throws here, skipping the currency and priceStr puts. For
            // example, a NaN price yields JSON with only sku, name and description.
            jo.put("price", price);
            jo.put("currency", currency);
            jo.put("priceStr", priceStr);
        } catch (JSONException ignored) {
            // 只在price为NaN/无穷时发生
        }
        return jo.toString();
    }
}
