/*
 * Runs a store purchase from start to finish and recovers purchases that were interrupted. pay
 * creates a server order, then launchStore runs the BillingClient flow. A successful purchase is
 * written to preferences before verifyAndConfirm posts the receipt and then the confirmation. Only
 * after confirmation is the record deleted and the purchase consumed. Stored records are replayed
 * by replenish, which is triggered from checkOrder, onResume and onActivityResult; mWorking stops
 * an order already in flight from being sent twice. getGameProductDetails is a separate path that
 * joins server product data with store prices.
 */
package com.cyrelia.iap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.cyrelia.common.api.SqSimpleInternalCallback;
import com.cyrelia.common.net.UrlSqPlatform;
import com.cyrelia.common.net.sq.SqHttpCallback;
import com.cyrelia.common.net.sq.SqRequest;
import com.cyrelia.common.user.UserInfo;
import com.cyrelia.common.user.UserInfoManager;
import com.cyrelia.iap.base.IPayWay;
import com.cyrelia.iap.base.Iap;
import com.cyrelia.iap.base.PayInfoModel;
import com.sq.sdk.tool.util.SpUtils;
import com.sq.sdk.tool.util.SqLogUtil;
import com.sqnetwork.voly.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 商店内购: 下单(M_PAY_ORDER) -> 商店支付 -> 验单(URL_VERIFY_PAY) -> 确认订单(S_PAY_ORDER).
 * 已支付但未确认的订单存在SharedPreferences中, 由checkOrder/onResume/onActivityResult和定时补单再次确认.
 */
public class SqSdkPayManager {
    private static final String TAG = "【IAP】";
    private static final String SP_FILE = "sq_iap";
    /**
     * This single preference value holds a JSON object keyed by moid. Each value is the record
     * built in launchStore, with the fields moid, product_id, purchase_token and store_order_id.
     */
    private static final String SP_KEY_ORDERS = "unconfirmed_orders";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile SqSdkPayManager sInstance;

    /**
     * 正在验单/确认中的订单号, 避免同一订单同时被补单
     */
    private final Set<String> mWorking = new HashSet<>();

    /**
     * Completion hook for verifyAndConfirm. A null error is passed only after confirmation
     * succeeded and the record was removed.
     */
    private interface Done {
        void done(SqPayError error);
    }

    private SqSdkPayManager() {
    }

    public static SqSdkPayManager getInstance() {
        if (sInstance == null) {
            synchronized (SqSdkPayManager.class) {
                if (sInstance == null) {
                    sInstance = new SqSdkPayManager();
                }
            }
        }
        return sInstance;
    }

    public void init() {
        // This method only logs how many records are stored; it sets up no state.
        SqLogUtil.d(TAG + "初始化, 未确认订单数: " + loadOrders().length());
    }

    /**
     * 登录后检查已支付未确认的订单; callback可为空, 全部确认成功时onSuccess
     */
    public void checkOrder(Context context, SqSimpleInternalCallback<Void> callback) {
        // The callback gets onSuccess at once if nothing is pending or every pending order is
        // already in flight. Otherwise it is called after each replayed order has finished.
        replenish(callback);
    }

    public void onResume() {
        replenish(null);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request and result codes are only logged; any activity result triggers a replay.
        SqLogUtil.d(TAG + "onActivityResult " + requestCode + ", " + resultCode);
        replenish(null);
    }

    /**
     * 任一Activity销毁时都会调用, 定时补单继续; 未确认的订单留在SharedPreferences中, 下次登录后由checkOrder确认
     */
    public void onDestroy() {
        SqLogUtil.d(TAG + "onDestroy, 未确认订单数: " + loadOrders().length());
    }

    void replenish() {
        replenish(null);
    }

    private void replenish(SqSimpleInternalCallback<Void> callback) {
        // The records are read fresh from preferences on every call, so saves and removals made by
        // earlier calls are seen.
        JSONObject orders = loadOrders();
        List<JSONObject> todo = new ArrayList<>();
        Iterator<String> keys = orders.keys();
        while (keys.hasNext()) {
            String moid = keys.next();
            // Orders already being verified or confirmed are skipped. Without this check, a resume
            // during a slow request would post the same receipt a second time.
            if (!mWorking.contains(moid)) {
                todo.add(orders.optJSONObject(moid));
            }
        }
        if (todo.isEmpty()) {
            if (callback != null) {
                callback.onSuccess(null);
            }
            return;
        }
        SqLogUtil.i(TAG + "补单, 订单数: " + todo.size());
        // Single-element arrays let the lambdas change these counters. With three orders, left
        // starts at 3, and the callback fires only when the third completion brings it to 0.
        final int[] left = {todo.size()};
        // Only the last failure to arrive is reported to the callback; earlier ones are logged and
        // then overwritten.
        final SqPayError[] lastError = {null};
        for (JSONObject order : todo) {
            verifyAndConfirm(order, error -> {
                if (error != null) {
                    SqLogUtil.e(TAG + "补单失败 " + order.optString("moid") + ": " + error);
                    lastError[0] = error;
                }
                // Completions can arrive in any order, and the callback fires once, on whichever
                // order finishes last.
                if (--left[0] == 0 && callback != null) {
                    if (lastError[0] == null) {
                        callback.onSuccess(null);
                    } else {
                        callback.onFailed(lastError[0].code, lastError[0].toString());
                    }
                }
            });
        }
    }

    public void pay(Activity activity, IapContext iapContext, PayInfoModel payInfo, IPayWay.PayCallback callback) {
        // The pay type is set before the order request, so the context shows a store payment even
        // if ordering fails.
        iapContext.setPayType(PayType.STORE);
        // Without a current user, the request is still sent with an empty uid and token.
        UserInfo user = UserInfoManager.getInstance().getCurrentUser();
        SqRequest.of(UrlSqPlatform.M_PAY_ORDER)
                .addParam("uid", user == null ? "" : user.getUid())
                .addParam("token", user == null ? "" : user.getToken())
                .addParam("doid", payInfo.orderId)
                .addParam("dpid", payInfo.productId)
                .addParam("dpt", payInfo.productName)
                .addParam("ddesc", payInfo.productDesc)
                .addParam("dmoney", String.valueOf(payInfo.money))
                .addParam("dcn", payInfo.currencyName)
                .addParam("dradio", String.valueOf(payInfo.radio))
                .addParam("dsid", payInfo.serverId)
                .addParam("dsname", payInfo.serverName)
                .addParam("drid", payInfo.roleId)
                .addParam("drname", payInfo.roleName)
                .addParam("drlevel", String.valueOf(payInfo.roleLevel))
                .addParam("dtime", payInfo.time)
                .addParam("dext", payInfo.extend)
                .addParam("dsign", payInfo.sign)
                .post(new SqHttpCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        // A null response body gives an empty moid, and the store flow still
                        // starts with that value.
                        String moid = data == null ? "" : data.optString("moid");
                        SqLogUtil.i(TAG + "下单成功, moid=" + moid);
                        iapContext.setMoid(moid);
                        launchStore(activity, iapContext, payInfo, callback);
                    }

                    @Override
                    public void onServerError(int code, String msg) {
                        // An order failure never reaches the store or preferences; the caller gets
                        // ERROR_ORDER with the server's code and message.
                        callback.onFailed(iapContext, new SqPayError(SqPayError.ERROR_ORDER, "下单失败", code, msg));
                    }

                    @Override
                    public void onRequestError(int code, String msg, VolleyError error) {
                        callback.onFailed(iapContext, new SqPayError(SqPayError.ERROR_ORDER, "下单请求异常", code, msg));
                    }
                });
    }

    private void launchStore(Activity activity, IapContext iapContext, PayInfoModel payInfo, IPayWay.PayCallback callback) {
        // The server's moid is passed into the billing flow together with the product id.
        BillingClient.getInstance().launchBillingFlow(activity, payInfo.productId, iapContext.getMoid(), (code, purchase) -> {
            // A cancellation is reported through onCancel, not onFailed, and nothing is stored.
            if (code == BillingClient.USER_CANCELED) {
                SqLogUtil.w(TAG + "用户取消支付");
                callback.onCancel(iapContext);
                return;
            }
            // Any other non-OK code, or an OK code without a purchase, is reported as ERROR_STORE.
            // The origin label is "UNPAID" only when the code is BillingClient.UNPAID.
            if (code != BillingClient.OK || purchase == null) {
                String origin = code == BillingClient.UNPAID ? "UNPAID" : "store error";
                SqLogUtil.e(TAG + "商店支付失败, code=" + code + ", " + origin);
                callback.onFailed(iapContext, new SqPayError(SqPayError.ERROR_STORE, "商店支付失败", code, origin));
                return;
            }
            // The record keeps only what verification, confirmation and consumption will need
            // later, keyed by moid.
            JSONObject order = new JSONObject();
            try {
                order.put("moid", iapContext.getMoid());
                order.put("product_id", purchase.productId);
                order.put("purchase_token", purchase.purchaseToken);
                order.put("store_order_id", purchase.storeOrderId);
            } catch (JSONException ignored) {
                // 字符串值不会出错
            }
            // 先保存, 验单或确认未完成时由补单继续
            saveOrder(order);
            // This first attempt drives the caller's callback. If it fails for a retryable reason,
            // the record stays, and a later replenish may finish the purchase without calling this
            // caller back.
            verifyAndConfirm(order, error -> {
                if (error == null) {
                    callback.onSuccess(iapContext);
                } else {
                    callback.onFailed(iapContext, error);
                }
            });
        });
    }

    private void verifyAndConfirm(JSONObject order, Done done) {
        final String moid = order.optString("moid");
        // The order is marked busy before the request, and every exit path, including those in
        // confirm, removes the mark again so a failed attempt can be replayed.
        mWorking.add(moid);
        SqRequest.of(UrlSqPlatform.URL_VERIFY_PAY)
                .addParam("moid", moid)
                .addParam("product_id", order.optString("product_id"))
                .addParam("purchase_token", order.optString("purchase_token"))
                .addParam("store_order_id", order.optString("store_order_id"))
                .post(new SqHttpCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        // The moid stays in mWorking for the whole confirm request.
                        confirm(order, done);
                    }

                    @Override
                    public void onServerError(int code, String msg) {
                        // 服务端拒绝的凭据不再补单
                        mWorking.remove(moid);
                        removeOrder(moid);
                        done.done(new SqPayError(SqPayError.ERROR_VERIFY, "验单失败", code, msg));
                    }

                    @Override
                    public void onRequestError(int code, String msg, VolleyError error) {
                        // A network failure keeps the stored record, so a later replenish retries
                        // the order from verification.
                        mWorking.remove(moid);
                        done.done(new SqPayError(SqPayError.ERROR_VERIFY, "验单请求异常", code, msg));
                    }
                });
    }

    private void confirm(JSONObject order, Done done) {
        final String moid = order.optString("moid");
        SqRequest.of(UrlSqPlatform.S_PAY_ORDER)
                .addParam("moid", moid)
                .post(new SqHttpCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        SqLogUtil.i(TAG + "订单已确认, moid=" + moid);
                        // The record is removed first, and then the store purchase is consumed
                        // using its token.
                        mWorking.remove(moid);
                        removeOrder(moid);
                        BillingClient.getInstance().consume(order.optString("purchase_token"));
                        done.done(null);
                    }

                    @Override
                    public void onServerError(int code, String msg) {
                        // A confirm failure keeps the record. The record does not note that
                        // verification passed, so a replay runs verification again before
                        // confirming.
                        mWorking.remove(moid);
                        done.done(new SqPayError(SqPayError.ERROR_CONFIRM, "确认订单失败", code, msg));
                    }

                    @Override
                    public void onRequestError(int code, String msg, VolleyError error) {
                        mWorking.remove(moid);
                        done.done(new SqPayError(SqPayError.ERROR_CONFIRM, "确认订单请求异常", code, msg));
                    }
                });
    }

    /**
     * 查询商品: 名称和描述来自SDK服务端的商品列表, 价格来自商店; 两边都有的商品才返回
     */
    public void getGameProductDetails(List<String> productIds, SqSimpleInternalCallback<Map<String, Iap.Product>> callback) {
        // A null or empty list gets an empty map at once, without touching the cache or the store.
        if (productIds == null || productIds.isEmpty()) {
            callback.onSuccess(new HashMap<>());
            return;
        }
        SqSdkPayProductsCache.getInstance().getProducts(new SqSimpleInternalCallback<Map<String, JSONObject>>() {
            @Override
            public void onSuccess(Map<String, JSONObject> products) {
                // Ids missing from the server list are dropped before the store query. For
                // example, asking for [a, b] when the server knows only a sends only [a] to the
                // store.
                List<String> known = new ArrayList<>();
                for (String id : productIds) {
                    if (products.containsKey(id)) {
                        known.add(id);
                    }
                }
                BillingClient.getInstance().queryProductDetails(known, (code, details) -> {
                    // A store failure fails the whole call, with the billing code and the message
                    // "store error".
                    if (code != BillingClient.OK) {
                        callback.onFailed(code, "store error");
                        return;
                    }
                    Map<String, Iap.Product> result = new HashMap<>();
                    // Only ids that the store returned details for end up in the result.
                    for (BillingClient.ProductDetails detail : details) {
                        JSONObject serverProduct = products.get(detail.productId);
                        result.put(detail.productId, new Iap.Product(detail.productId, serverProduct.optString("name"),
                                serverProduct.optString("description"), detail.price, detail.currency, detail.formattedPrice));
                    }
                    callback.onSuccess(result);
                });
            }

            @Override
            public void onFailed(int code, String msg) {
                // A failure from the product cache is passed on with the cache's own code and
                // message.
                callback.onFailed(code, msg);
            }
        });
    }

    // region 未确认订单

    private JSONObject loadOrders() {
        try {
            // A missing value defaults to an empty JSON object, and unparsable content is treated
            // the same, as no pending orders.
            return new JSONObject(SpUtils.getInstance().getString(SP_FILE, SP_KEY_ORDERS, "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private void saveOrder(JSONObject order) {
        // The whole map is read, changed and written back, so saving a moid that already exists
        // replaces its record.
        JSONObject orders = loadOrders();
        try {
            orders.put(order.optString("moid"), order);
        } catch (JSONException ignored) {
            // key不为空
        }
        SpUtils.getInstance().putString(SP_FILE, SP_KEY_ORDERS, orders.toString());
    }

    private void removeOrder(String moid) {
        JSONObject orders = loadOrders();
        // Removing an absent moid leaves the map unchanged, but the map is still written back.
        orders.remove(moid);
        SpUtils.getInstance().putString(SP_FILE, SP_KEY_ORDERS, orders.toString());
    }

    // endregion
}
