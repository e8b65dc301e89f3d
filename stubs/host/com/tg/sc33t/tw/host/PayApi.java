/*
 * Stand-in for the SDK server's pay part (test/console only): order create (M_PAY_ORDER), store
 * purchase verify (URL_VERIFY_PAY), order confirm (S_PAY_ORDER) and the product list
 * (URL_PAY_PRODUCT). Orders live in memory; each is verified, then confirmed.
 * Verify looks the purchase token up in the billing stand-in, as a real server asks the store.
 */
package com.tg.sc33t.tw.host;

import com.android.billingclient.api.BillingClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Orders move through three handlers that share the ORDERS map. Create rejects a missing or empty
 * doid, dpid or dmoney with code 4001 and otherwise issues moid "M1001", "M1002" and so on. Verify
 * needs a known moid (else 4002) and a purchase whose accountTag is that moid and whose productId
 * is the order's dpid (else 4003). Confirm fails with 4004 unless verify passed. lastOrder returns
 * the order whose moid sorts highest as a string.
 */
public class PayApi {
    public static class Order {
        public final String moid;
        public final JSONObject params;
        public volatile boolean verified;
        public volatile boolean confirmed;
        public volatile String purchaseToken;

        Order(String moid, JSONObject params) {
            this.moid = moid;
            this.params = params;
        }

        @Override
        public String toString() {
            return moid + " " + params.optString("dpid") + (confirmed ? " confirmed" : verified ? " verified" : " created");
        }
    }

    /** Orders by moid. */
    public static final Map<String, Order> ORDERS = new ConcurrentHashMap<>();
    private static final AtomicInteger SEQ = new AtomicInteger(1000);

    /** The product list the server answers (names and descriptions; prices come from the store). */
    public static final JSONArray PRODUCTS = new JSONArray()
            .put(product("com.tg.sc33t.tw.gem60", "60 Gems", "A pouch of 60 gems"))
            .put(product("com.tg.sc33t.tw.gem300", "300 Gems", "A chest of 300 gems"))
            .put(product("com.tg.sc33t.tw.gem980", "980 Gems", "A vault of 980 gems"));

    private static JSONObject product(String id, String name, String desc) {
        try {
            return new JSONObject().put("product_id", id).put("name", name).put("description", desc);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The latest order created, or null. */
    public static Order lastOrder() {
        Order last = null;
        for (Order o : ORDERS.values()) {
            if (last == null || o.moid.compareTo(last.moid) > 0) {
                last = o;
            }
        }
        return last;
    }

    public static void register(SdkServer s) {
        s.on("/sdk/v1/order/create", (params, headers) -> {
            for (String key : new String[]{"doid", "dpid", "dmoney"}) {
                if (params.optString(key).isEmpty()) {
                    throw new SdkServer.Fail(4001, "missing " + key);
                }
            }
            Order order = new Order("M" + SEQ.incrementAndGet(), params);
            ORDERS.put(order.moid, order);
            s.print("order " + order);
            return new JSONObject().put("moid", order.moid);
        });
        s.on("/sdk/v1/order/verify/googlepay", (params, headers) -> {
            Order order = ORDERS.get(params.optString("moid"));
            if (order == null) {
                throw new SdkServer.Fail(4002, "no such order");
            }
            BillingClient.Purchase p = BillingClient.getInstance().findPurchase(params.optString("purchase_token"));
            if (p == null || !order.moid.equals(p.accountTag) || !p.productId.equals(order.params.optString("dpid"))) {
                throw new SdkServer.Fail(4003, "purchase not valid for this order");
            }
            order.verified = true;
            order.purchaseToken = p.purchaseToken;
            s.print("order " + order);
            return new JSONObject().put("moid", order.moid);
        });
        s.on("/sdk/v1/order/confirm", (params, headers) -> {
            Order order = ORDERS.get(params.optString("moid"));
            if (order == null || !order.verified) {
                throw new SdkServer.Fail(4004, "order not verified");
            }
            order.confirmed = true;
            s.print("order " + order);
            return new JSONObject().put("moid", order.moid);
        });
        s.on("/sdk/v1/order/pay_app_product/list", (params, headers) -> new JSONObject().put("products", PRODUCTS));
    }
}
