/*
 * Robolectric tests that drive the SDK through Host script commands, then inspect the web page
 * activity that opens, its WebView's shadow and the game hall call log. setUp resets InitApi's
 * config and merges a naver_game_config block with lounge_id lounge7. It then starts a Host and
 * runs SdkInit, so each test begins with an initialised SDK, and tearDown stops the host. The web
 * tests open a FullWebActivity and find its WebView by walking the decor view. They then call the
 * page's BaseJsObj interface directly, the way page script would.
 */
package com.cyrelia.common.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cyrelia.common.ui.activity.FullWebActivity;
import com.cyrelia.platform37.Platform;
import com.navercorp.nng.android.sdk.NNGLink;
import com.tg.sc33t.tw.host.Host;
import com.tg.sc33t.tw.host.InitApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        // The reset comes before the merge so that config merged by an earlier test does not carry
        // over. The lounge id merged here is the one the game hall test expects in every recorded
        // call.
        InitApi.reset();
        InitApi.merge(new org.json.JSONObject("{\"naver_game_config\":{\"enable\":true,\"lounge_id\":\"lounge7\","
                + "\"client_id\":\"c7\",\"client_secret\":\"x\"}}"));
        // SdkInit runs after the merge so that initialisation sees the Naver settings.
        host = new Host().start();
        host.exec("call {\"cmd\":\"SdkInit\",\"cxt\":\"{}\"}");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Searches depth first. It returns v itself when v is a WebView; otherwise it returns the
     * first WebView found among a ViewGroup's children in index order, or null when the tree holds
     * none.
     */
    public static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    @Test
    public void webDialogLoadsTheUrlBackStepsBackAndTheCloseOperationFinishesIt() throws Exception {
        // The cxt value is itself a JSON string, hence the doubly escaped quotes; the url inside
        // it is what the WebView must load.
        host.exec("call {\"cmd\":\"SdkShowWebDialog\",\"cxt\":\"{\\\"url\\\":\\\"https://www.backend.test/news\\\"}\"}");
        Activity page = host.top();
        assertTrue(page instanceof FullWebActivity);
        WebView web = webView(page.getWindow().getDecorView());
        ShadowWebView shadow = shadowOf(web);
        assertEquals("https://www.backend.test/news", shadow.getLastLoadedUrl());

        // Two history entries give the WebView a page to go back to, so the back command should
        // step back in history instead of closing the page.
        shadow.pushEntryToHistory("https://www.backend.test/news");
        shadow.pushEntryToHistory("https://www.backend.test/news/1");
        host.exec("back");
        // Exactly one goBack, with the page still not finishing, shows that back was consumed by
        // the WebView.
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(page.isFinishing());

        ((BaseJsObj) shadow.getJavascriptInterface(BaseJsObj.JS_NAME)).close();
        // settle lets the main looper run the close triggered from the JS interface before the
        // activity state is checked.
        host.settle(300);
        // Either state is accepted, because the activity may already be destroyed by the time
        // settle returns.
        assertTrue(page.isFinishing() || page.isDestroyed());
    }

    @Test
    public void aPageThatInvalidatesBackClosesOnBackDespiteItsHistory() throws Exception {
        host.exec("call {\"cmd\":\"SdkShowWebDialog\",\"cxt\":\"{\\\"url\\\":\\\"https://www.backend.test/news\\\"}\"}");
        Activity page = host.top();
        ShadowWebView shadow = shadowOf(webView(page.getWindow().getDecorView()));
        shadow.pushEntryToHistory("https://www.backend.test/news");
        shadow.pushEntryToHistory("https://www.backend.test/news/1");
        ((BaseJsObj) shadow.getJavascriptInterface(BaseJsObj.JS_NAME)).invalidateBack(false);
        // settle lets invalidateBack(false) take effect first; back then ends the page with zero
        // goBack calls, even though there are two history entries.
        host.settle(300);
        host.exec("back");
        assertEquals(0, shadow.getGoBackInvocations());
        assertTrue(page.isFinishing() || page.isDestroyed());
    }

    @Test
    public void customerServicePageCarriesTheUserAndRoleParameters() throws Exception {
        // A guest login followed by a role submission gives the customer service URL a uid, a
        // role_id of r42 and a server_id of s7 to carry.
        host.exec("call {\"cmd\":\"SdkLogin\",\"cxt\":\"{}\"}");
        host.exec("click sy37_login_guest");
        host.exec("call {\"cmd\":\"SdkSubmitRoleInfo\",\"cxt\":\"{\\\"serverId\\\":\\\"s7\\\",\\\"serverName\\\":\\\"Seven\\\","
                + "\\\"roleId\\\":\\\"r42\\\",\\\"roleName\\\":\\\"Ann\\\",\\\"roleLevel\\\":\\\"9\\\",\\\"balance\\\":\\\"0\\\","
                + "\\\"partyName\\\":\\\"p\\\",\\\"vipLevel\\\":\\\"1\\\",\\\"roleCTime\\\":\\\"1700000000\\\",\\\"roleLevelMTime\\\":\\\"1700000001\\\"}\"}");
        host.exec("call {\"cmd\":\"SdkOpenCustomerServiceConversation\",\"cxt\":\"{}\"}");

        Activity page = host.top();
        assertTrue(page instanceof FullWebActivity);
        // The loaded URL is parsed so that its query parameters can be read by name.
        Uri url = Uri.parse(shadowOf(webView(page.getWindow().getDecorView())).getLastLoadedUrl());
        assertTrue(url.toString().startsWith(com.cyrelia.common.net.UrlSqPlatform.CUSTOMER_SERVICE_V3));
        assertEquals(com.cyrelia.common.user.UserInfoManager.getInstance().getCurrentUser().getUid(),
                url.getQueryParameter("uid"));
        assertEquals("r42", url.getQueryParameter("role_id"));
        assertEquals("s7", url.getQueryParameter("server_id"));

        // the page's JS object reaches SeaFunctionRouter's routes through FunctionRouterManager
        ShadowWebView web = shadowOf(webView(page.getWindow().getDecorView()));
        ((BaseJsObj) web.getJavascriptInterface(BaseJsObj.JS_NAME)).callFunction("goto_connect_account", "{}");
        // settle lets the routed goto_connect_account call show its dialog; the latest dialog must
        // then be a LoginDialog that is showing.
        host.settle(300);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.privoza.login.ui.dialog.LoginDialog);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void gameHallCallsReachTheHallWithTheConfiguredLounge() throws Exception {
        // NNGLink.calls keeps entries from earlier calls, and the test compares its whole string
        // form, so it is cleared first.
        NNGLink.calls.clear();
        Platform.getInstance().showGameHallHome();
        Platform.getInstance().showGameHallBanner();
        Platform.getInstance().showGameHallBoard(3);
        host.settle(200);
        // The three calls appear in call order, each tagged with lounge7 from the merged config,
        // and the board call also carries its argument 3.
        assertEquals("[home lounge=lounge7, banner lounge=lounge7, board 3 lounge=lounge7]", NNGLink.calls.toString());
    }
}
