/*
 * Robolectric tests of the identity-check page that a role submission can open. Each test resets
 * and merges the config so that ID checks are on and the account panel lists auth_update, starts
 * the host, initialises, and logs in as a guest; the test then submits a role. The page answers
 * through its JS bridge: code 1 closes the dialog, keeps the login and reports auth_page_success,
 * while code 2 closes it, logs the user out and reports auth_page_cancel. A user whose token the
 * server already counts as authed sees no page on role submission and reaches it only through the
 * panel's auth_update entry.
 */
package com.privoza.login.auth;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.cyrelia.common.other.BaseJsObj;
import com.cyrelia.common.other.WebPagesTest;
import com.cyrelia.common.user.UserInfoManager;
import com.tg.sc33t.tw.host.Host;
import com.tg.sc33t.tw.host.InitApi;
import com.tg.sc33t.tw.host.SdkServer;
import com.tg.sc33t.tw.host.WebApi;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AuthTest {
    /**
     * Role payload for SdkSubmitRoleInfo; its cxt is itself a JSON string, so the inner quotes are
     * escaped twice. Submitting this role is what sets off the ID check in every test here.
     */
    private static final String ROLE = "call {\"cmd\":\"SdkSubmitRoleInfo\",\"cxt\":\"{\\\"serverId\\\":\\\"s1\\\",\\\"serverName\\\":\\\"One\\\","
            + "\\\"roleId\\\":\\\"r1\\\",\\\"roleName\\\":\\\"Bo\\\",\\\"roleLevel\\\":\\\"3\\\",\\\"balance\\\":\\\"0\\\","
            + "\\\"partyName\\\":\\\"p\\\",\\\"vipLevel\\\":\\\"0\\\",\\\"roleCTime\\\":\\\"1700000000\\\",\\\"roleLevelMTime\\\":\\\"1700000001\\\"}\"}";

    private Host host;

    @Before
    public void setUp() throws Exception {
        // The config is reset and then merged before the host starts, so SdkInit sees
        // id_auth_enable on and a more_service_style list holding auth_update, which the third
        // test's panel entry needs.
        InitApi.reset();
        InitApi.merge(new JSONObject("{\"anti_addiction_config\":{\"id_auth_enable\":true,\"id_auth_type\":\"funtap_v2\"},"
                + "\"style_config\":{\"more_service_style\":[\"reset\",\"auth_update\"]}}"));
        host = new Host().start();
        host.exec("call {\"cmd\":\"SdkInit\",\"cxt\":\"{}\"}");
        host.exec("call {\"cmd\":\"SdkLogin\",\"cxt\":\"{}\"}");
        // The guest login gives a current user with a token, which the third test marks as authed.
        host.exec("click sy37_login_guest");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * ShadowDialog keeps dialogs in its list after they are dismissed, so a dialog also has to be
     * showing to count; gives the first such AuthDialog, or null.
     */
    private static AuthDialog authDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AuthDialog && d.isShowing()) {
                return (AuthDialog) d;
            }
        }
        return null;
    }

    @Test
    public void anUnauthedUserGetsTheAuthPageAndCode1ClosesItWithTheSuccessEvent() throws Exception {
        host.exec(ROLE);
        AuthDialog dialog = authDialog();
        assertTrue(dialog != null);
        ShadowWebView web = shadowOf(WebPagesTest.webView(dialog.getWindow().getDecorView()));
        assertTrue(web.getLastLoadedUrl().startsWith(WebApi.AUTH_PAGE));

        ((AuthDialog.ToolsJsApi) web.getJavascriptInterface(BaseJsObj.JS_NAME)).infoCollectionConfirm("{\"code\":1}");
        // Lets the dismissal and the event report run on the main looper before the checks.
        host.settle(500);
        assertFalse(dialog.isShowing());
        assertTrue(UserInfoManager.getInstance().isLogin());
        assertFalse(InitApi.events("auth_page_success").isEmpty());
    }

    @Test
    public void code2ClosesThePageAndLogsTheUserOut() throws Exception {
        host.exec(ROLE);
        AuthDialog dialog = authDialog();
        ShadowWebView web = shadowOf(WebPagesTest.webView(dialog.getWindow().getDecorView()));
        ((AuthDialog.ToolsJsApi) web.getJavascriptInterface(BaseJsObj.JS_NAME)).infoCollectionConfirm("{\"code\":2}");
        host.settle(500);
        assertFalse(dialog.isShowing());
        assertFalse(UserInfoManager.getInstance().isLogin());
        assertFalse(InitApi.events("auth_page_cancel").isEmpty());
    }

    @Test
    public void anAuthedUserSeesNoPageUntilThePanelsAuthUpdateEntry() throws Exception {
        WebApi.authedTokens.add(UserInfoManager.getInstance().getCurrentUser().getToken());
        host.exec(ROLE);
        // The role submission still asks the server whether the user is authed; the page stays
        // closed only because the answer is yes.
        assertTrue(SdkServer.get().received.stream().anyMatch(r -> r.path.equals(WebApi.IS_USER_AUTHED)));
        assertTrue(authDialog() == null);

        host.exec("call {\"cmd\":\"SdkManageAccount\",\"cxt\":\"{}\"}");
        host.exec("click Update ID info");
        assertTrue(shadowOf(WebPagesTest.webView(authDialog().getWindow().getDecorView())).getLastLoadedUrl().startsWith(WebApi.AUTH_PAGE));
    }
}
