/*
 * Robolectric tests of login, account switching and account management. They are driven by Host
 * commands that call the SDK, type into and click views by id, press back and relaunch. setUp
 * resets InitApi, starts a Host and runs SdkInit. Tokens taken from replies are resolved through
 * LoginApi.user to check which account they belong to. Requests, toasts and dialogs are checked
 * through SdkServer and Robolectric shadows.
 */
package com.privoza.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.cyrelia.common.user.UserInfoManager;
import com.tg.sc33t.tw.host.Host;
import com.tg.sc33t.tw.host.InitApi;
import com.tg.sc33t.tw.host.LoginApi;
import com.tg.sc33t.tw.host.SdkServer;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * SdkLogin, SdkChangeAccount and SdkManageAccount as the game's scripts and the player use them.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        InitApi.reset();
        host = new Host().start();
        call("SdkInit");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Clears the bridge's record of evaluated scripts before each command, so only scripts
     * evaluated from this command remain in it.
     */
    private void call(String cmd) throws Exception {
        Cocos2dxJavascriptJavaBridge.EVALUATED.clear();
        host.exec("call {\"cmd\":\"" + cmd + "\",\"cxt\":\"{}\"}");
    }

    /**
     * Fills the account and password fields by their ids, then presses the account login button.
     */
    private void accountLogin(String uname, String pwd) throws Exception {
        host.exec("type sy37_login_account " + uname);
        host.exec("type sy37_login_password " + pwd);
        host.exec("click sy37_login_account_btn");
    }

    @Test
    public void guestLoginRepliesTheIssuedTokenAndAutoLoginSkipsTheDialogLater() throws Exception {
        call("SdkLogin");
        host.exec("click sy37_login_guest");
        // A successful guest login replies with a gid and a token; the token must resolve to a
        // guest user whose uid matches the current user.
        com.alibaba.fastjson.JSONObject login = Host.reply("SdkLogin");
        assertTrue(login.getBoolean("result"));
        assertNotNull(login.get("gid"));
        LoginApi.User guest = LoginApi.user(login.getString("token"));
        assertEquals("guest", guest.type);
        assertEquals(guest.uid, UserInfoManager.getInstance().getCurrentUser().getUid());

        // a later start of the same device: the same guest; with auto-login on, no dialog
        host.exec("relaunch");
        // After the relaunch, the guest button must yield the same uid as before.
        call("SdkInit");
        call("SdkLogin");
        host.exec("click sy37_login_guest");
        assertEquals(guest.uid, LoginApi.user(Host.reply("SdkLogin").getString("token")).uid);
        // Merged before the next relaunch, so that launch's SdkInit reads auto-login as enabled.
        // SdkLogin then replies with the same guest without showing any new dialog.
        InitApi.merge(new JSONObject("{\"auto_login_config\":{\"enable\":true}}"));
        host.exec("relaunch");
        call("SdkInit");
        int dialogs = ShadowDialog.getShownDialogs().size();
        call("SdkLogin");
        login = Host.reply("SdkLogin");
        assertTrue(login.getBoolean("result"));
        assertEquals(guest.uid, LoginApi.user(login.getString("token")).uid);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void accountLoginChecksThePasswordAndThePanelSwitchesConnectsAndLogsOut() throws Exception {
        call("SdkLogin");
        int requests = SdkServer.get().received.size();
        // An empty password produces a toast and sends no request at all.
        accountLogin("ann", "");
        assertEquals("Please enter your password", ShadowToast.getTextOfLatestToast());
        assertEquals(requests, SdkServer.get().received.size());
        // An unknown name with a password creates the account, and its token resolves to uname
        // ann.
        accountLogin("ann", "pw1");   // new: registered
        String annToken = Host.reply("SdkLogin").getString("token");
        assertEquals("ann", LoginApi.user(annToken).uname);

        call("SdkChangeAccount");
        // Without a switch, SdkChangeAccount replies with the current token, which is still ann's.
        assertEquals(annToken, Host.reply("SdkChangeAccount").getString("token"));

        call("SdkManageAccount");
        host.exec("click sy37_panel_switch");
        accountLogin("ann", "bad");
        assertEquals("Wrong account or password", ShadowToast.getTextOfLatestToast());
        host.exec("click sy37_login_guest");
        // After a wrong password, the guest button on the switch panel logs in, and the result is
        // reported through SdkSetSwitchAccountListener.
        assertTrue(Host.reply("SdkSetSwitchAccountListener").getBoolean("result"));
        call("SdkChangeAccount");
        String guestToken = Host.reply("SdkChangeAccount").getString("token");
        assertNotEquals(annToken, guestToken);

        call("SdkManageAccount");
        host.exec("click sy37_panel_connect");
        host.exec("type sy37_connect_account ben");
        host.exec("type sy37_connect_password pw2");
        host.exec("click sy37_connect_btn");
        // The last request must be the bind call carrying the guest's token; after it, that
        // token's user type is account.
        SdkServer.Received bind = SdkServer.get().received.get(SdkServer.get().received.size() - 1);
        assertEquals("/sdk/v1/user/bind", bind.path);
        assertEquals(guestToken, bind.params.getString("token"));
        assertEquals("account", LoginApi.user(guestToken).type);

        call("SdkManageAccount");
        // Logging out from the panel replies success to SdkLogout and clears both the current user
        // and the last user.
        host.exec("click sy37_panel_logout");
        assertTrue(Host.reply("SdkLogout").getBoolean("result"));
        assertFalse(UserInfoManager.getInstance().isLogin());
        assertNull(UserInfoManager.getInstance().getLastUser());
    }

    @Test
    public void aClosableNoticeClosesWithOkAndOneThatCannotBeClosedHoldsTheLogin() throws Exception {
        // Sets two before-login notices, one with opt_type 1 and one with opt_type 2.
        SdkServer.get().set("/sdk/v1/active/s", "{'before_login':[{'title':'News','desc':'Event','opt_type':1},"
                + "{'title':'Closed','desc':'Maintenance','opt_type':2}]}");
        // The relaunch and SdkInit run before SdkLogin so that login meets the notices set above.
        host.exec("relaunch");
        call("SdkInit");
        call("SdkLogin");
        // OK closes the first notice. The second then stays showing after back, has no OK view,
        // and is still the latest dialog.
        host.exec("click OK");
        Dialog notice = ShadowDialog.getLatestDialog();
        host.exec("back");
        assertTrue(notice.isShowing());
        assertNull(host.find("OK"));
        assertSame(notice, ShadowDialog.getLatestDialog());
    }
}
