/*
 * Robolectric tests of the SdkPay and SdkFetchProductInfos commands, checked against SdkServer's
 * request log, PayApi's order record and BillingClient's test switch. The server starts once per
 * class. Each test starts a Host, runs SdkInit and advances the main looper clock so that earlier
 * pays cannot debounce the new one. Tests choose the purchase outcome with
 * BillingClient.setPaidForTest and inject server failures with SdkServer.fail. tearDown clears
 * both and stops the host, so the next test begins unpaid and with no injected failures.
 */
package com.cyrelia.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.BillingClient;
import com.braveren.jmybt.game37.sdk.SdkBridge;
import com.cyrelia.platform37.Platform;
import com.tg.sc33t.tw.host.Host;
import com.tg.sc33t.tw.host.PayApi;
import com.tg.sc33t.tw.host.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private static final String GEM60 = "com.tg.sc33t.tw.gem60";
    /**
     * Counts the tests run in this JVM. setUp increments it before idling, so the first test idles
     * 10 minutes, the second 20 and the third 30.
     */
    private static int sTests;
    private Host host;

    /** Before the Application's first request, so the SDK's client takes the stand-in's trust store. */
    @BeforeClass
    public static void startServer() {
        SdkServer.get().start();
    }

    @Before
    public void setUp() throws Exception {
        host = new Host().start();
        host.exec("call {\"cmd\":\"SdkInit\",\"cxt\":\"{}\"}");
        // The emulated uptime restarts near 0 for each test while the Platform singleton keeps its
        // last pay time: move it past DefaultPlatform's 2 s debounce and the previous test's pays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10L * ++sTests));
    }

    @After
    public void tearDown() {
        BillingClient.setPaidForTest(false);
        SdkServer.get().reset();
        host.stop();
    }

    /**
     * Builds the outer JSON with cxt serialized to a string, the form that both SdkBridge.call and
     * the call script command receive.
     */
    private static String call(String cmd, JSONObject cxt) {
        return new JSONObject().fluentPut("cmd", cmd).fluentPut("cxt", cxt.toJSONString()).toJSONString();
    }

    /**
     * System.nanoTime makes each orderId distinct. The price is left to the caller so a test can
     * pass either a valid or an unparsable price.
     */
    private static String payCall(String price) {
        return call("SdkPay", new JSONObject().fluentPut("orderId", "cp-" + System.nanoTime())
                .fluentPut("productId", GEM60).fluentPut("productName", "60 Gems").fluentPut("price", price)
                .fluentPut("moneyCurrencyName", "USD").fluentPut("serverId", "s1").fluentPut("serverName", "One")
                .fluentPut("roleId", "42").fluentPut("roleName", "Ann").fluentPut("roleLevel", "7")
                .fluentPut("radio", "10").fluentPut("orderTime", "1700000000000").fluentPut("param", "ext-1")
                .fluentPut("orderSignature", "sig"));
    }
    @Test
    public void unpaidPurchaseCreatesTheOrderAndRepliesFailedAndARepeatOrABadPriceSendsNothing() throws Exception {
        // Recording the last order beforehand lets the test show that a new order was created.
        PayApi.Order before = PayApi.lastOrder();
        // Two pays are sent back to back with no settle between them, yet only one /order/create
        // request is expected below, so the second pay sends nothing.
        SdkBridge.call(payCall("0.99"));
        SdkBridge.call(payCall("0.99"));
        host.settle(800);

        PayApi.Order order = PayApi.lastOrder();
        assertNotEquals(before, order);
        assertEquals(GEM60, order.params.optString("dpid"));
        assertFalse(order.verified);
        JSONObject reply = Host.reply("SdkPay");
        assertFalse(reply.getBooleanValue("result"));
        assertTrue(reply.getString("errMsg"), reply.getString("errMsg").contains("UNPAID"));
        // Counts requests by path suffix across everything SdkServer received during this test.
        long orders = SdkServer.get().received.stream().filter(r -> r.path.endsWith("/order/create")).count();
        assertEquals(1, orders);

        // Waiting 2100 ms clears the 2 s debounce, so the unparsable price "abc" is what stops
        // this pay, and lastOrder remains the same order.
        host.exec("wait 2100");
        host.exec("call " + payCall("abc"));
        assertEquals(order, PayApi.lastOrder());
    }

    @Test
    public void paidPurchaseIsVerifiedAndConfirmedBeforeSuccess() throws Exception {
        BillingClient.setPaidForTest(true);
        // With paid set, a successful reply requires a verified and confirmed order and a purchase
        // that has been consumed.
        host.exec("call " + payCall("0.99"));

        assertTrue(Host.reply("SdkPay").getBooleanValue("result"));
        PayApi.Order order = PayApi.lastOrder();
        assertTrue(order.verified && order.confirmed);
        assertTrue(BillingClient.getInstance().findPurchase(order.purchaseToken).consumed);
    }

    @Test
    public void aPaidOrderWhoseConfirmFailedIsConfirmedLater() throws Exception {
        BillingClient.setPaidForTest(true);
        // Confirm answers with status 500, so the pay replies failure while the order is verified
        // but not confirmed.
        SdkServer.get().fail("/sdk/v1/order/confirm", 500, "busy");
        host.exec("call " + payCall("0.99"));
        assertFalse(Host.reply("SdkPay").getBooleanValue("result"));
        PayApi.Order order = PayApi.lastOrder();
        assertTrue(order.verified && !order.confirmed);

        // A status of 0 with a null body removes the injected failure for the confirm path.
        SdkServer.get().fail("/sdk/v1/order/confirm", 0, null);
        // The store's activity result reaches the pay manager through the channel.
        Platform.getInstance().onActivityResult(host.top(), 1001, Activity.RESULT_OK, null);
        host.settle(800);
        assertTrue(order.confirmed);
    }

    @Test
    public void productInfosHoldTheServerNamesAndTheStorePrices() throws Exception {
        host.exec("call " + call("SdkFetchProductInfos", new JSONObject()
                .fluentPut("ids", new String[]{GEM60, "com.tg.sc33t.tw.gem300"})));
        JSONObject reply = Host.reply("SdkFetchProductInfos");
        assertTrue(reply.getBooleanValue("result"));
        JSONObject infos = reply.getJSONObject("infos");
        assertEquals(2, infos.size());
        assertEquals("60 Gems", infos.getJSONObject(GEM60).getString("name"));
        // The name comes from the server, and priceStr joins the store's currency and price, here
        // "USD 0.99".
        assertEquals("USD 0.99", infos.getJSONObject(GEM60).getString("priceStr"));
        assertEquals(4.99, infos.getJSONObject("com.tg.sc33t.tw.gem300").getDoubleValue("price"), 0.001);

        // A request with no ids still succeeds, with an empty infos object.
        host.exec("call " + call("SdkFetchProductInfos", new JSONObject()));
        assertTrue(Host.reply("SdkFetchProductInfos").getJSONObject("infos").isEmpty());
    }
}
