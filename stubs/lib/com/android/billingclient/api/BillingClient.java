// Stand-in for the store's billing library. The real one (com.android.billingclient:billing) is
// served by Maven Central, but its client works through the Play Store app, which is not here; this
// is not its API but the few calls SqSdkPayManager makes, on a plain in-memory store. It knows a few
// products with prices, answers every purchase UNPAID, and keeps paid purchases until they are
// consumed. Only a test's own call to setPaidForTest(true) makes purchases paid.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class BillingClient {
    /** Answer codes. */
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int ITEM_UNAVAILABLE = 4;
    /** The purchase was not paid: what this stand-in answers unless a test set it paid. */
    public static final int UNPAID = 100;

    /** A store product with its price. */
    public static class ProductDetails {
        public final String productId;
        public final double price;
        public final String currency;
        public final String formattedPrice;

        ProductDetails(String productId, double price, String currency) {
            this.productId = productId;
            this.price = price;
            this.currency = currency;
            this.formattedPrice = String.format(Locale.US, "%s %.2f", currency, price);
        }
    }

    /** A paid purchase; accountTag is what the app passed to launchBillingFlow. */
    public static class Purchase {
        public final String storeOrderId;
        public final String productId;
        public final String purchaseToken;
        public final String accountTag;
        public boolean consumed;

        Purchase(String productId, String accountTag) {
            this.storeOrderId = "GPA." + UUID.randomUUID().toString().substring(0, 13);
            this.productId = productId;
            this.purchaseToken = UUID.randomUUID().toString();
            this.accountTag = accountTag;
        }
    }

    public interface ProductDetailsListener {
        void onProductDetails(int code, List<ProductDetails> details);
    }

    public interface PurchaseListener {
        /** purchase is null unless code is OK. */
        void onPurchase(int code, Purchase purchase);
    }

    private static final BillingClient INSTANCE = new BillingClient();
    private static volatile boolean sPaid;

    private final Map<String, ProductDetails> mProducts = new LinkedHashMap<>();
    private final List<Purchase> mPurchases = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private BillingClient() {
        addProduct("com.tg.sc33t.tw.gem60", 0.99, "USD");
        addProduct("com.tg.sc33t.tw.gem300", 4.99, "USD");
        addProduct("com.tg.sc33t.tw.gem980", 14.99, "USD");
    }

    public static BillingClient getInstance() {
        return INSTANCE;
    }

    /** Only for a test's own call: later purchases are paid (true) or unpaid (false). */
    public static void setPaidForTest(boolean paid) {
        sPaid = paid;
    }

    private synchronized void addProduct(String productId, double price, String currency) {
        mProducts.put(productId, new ProductDetails(productId, price, currency));
    }

    public void queryProductDetails(List<String> productIds, ProductDetailsListener listener) {
        List<ProductDetails> found = new ArrayList<>();
        synchronized (this) {
            for (String id : productIds) {
                ProductDetails d = mProducts.get(id);
                if (d != null) {
                    found.add(d);
                }
            }
        }
        mHandler.post(() -> listener.onProductDetails(OK, found));
    }

    public void launchBillingFlow(Activity activity, String productId, String accountTag, PurchaseListener listener) {
        final int code;
        Purchase purchase = null;
        synchronized (this) {
            if (!mProducts.containsKey(productId)) {
                code = ITEM_UNAVAILABLE;
            } else if (!sPaid) {
                code = UNPAID;
            } else {
                purchase = new Purchase(productId, accountTag);
                mPurchases.add(purchase);
                code = OK;
            }
        }
        System.out.println("billing> purchase " + productId + " -> " + (code == OK ? "PAID" : code == UNPAID ? "UNPAID" : "code " + code));
        final Purchase result = purchase;
        mHandler.post(() -> listener.onPurchase(code, result));
    }

    /** The purchase with this token, or null (what a store server would look up). */
    public synchronized Purchase findPurchase(String purchaseToken) {
        for (Purchase p : mPurchases) {
            if (p.purchaseToken.equals(purchaseToken)) {
                return p;
            }
        }
        return null;
    }

    public synchronized void consume(String purchaseToken) {
        Purchase p = findPurchase(purchaseToken);
        if (p != null) {
            p.consumed = true;
        }
    }
}
