/*
 * Robolectric tests of sharing, driven through the host: the SdkShare command from the scripts,
 * and the func_share route called from Java with a Bundle. Each test starts the host and runs
 * SdkInit; most then log in as a guest and submit a role, since a share with no role is answered
 * false and sends nothing to the server. Results are read from the replies the scripts received
 * (Host.reply), from the requests the server recorded, from toasts, and from the chooser intent
 * the activity starts for a result. ShareApi and SdkServer are static and outlive a test, so
 * tearDown puts both back.
 */
package com.sq.hwsocial.platform.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.cyrelia.common.route.FunctionRouterManager;
import com.tg.sc33t.tw.host.Host;
import com.tg.sc33t.tw.host.SdkServer;
import com.tg.sc33t.tw.host.ShareApi;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private static final String SHARE = "call {\"cmd\":\"SdkShare\",\"cxt\":\"{}\"}";
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host().start();
        host.exec("call {\"cmd\":\"SdkInit\",\"cxt\":\"{}\"}");
    }

    @After
    public void tearDown() {
        ShareApi.defaults();
        SdkServer.get().reset();
        host.stop();
    }

    /**
     * Role r42 is the one later matched as drid in the share-content request. Clearing EVALUATED
     * afterwards leaves Host.reply to see only replies that come after the login.
     */
    private void loginWithRole() throws Exception {
        host.exec("call {\"cmd\":\"SdkLogin\",\"cxt\":\"{}\"}");
        host.exec("click sy37_login_guest");
        host.exec("call {\"cmd\":\"SdkSubmitRoleInfo\",\"cxt\":\"{\\\"serverId\\\":\\\"s7\\\",\\\"serverName\\\":\\\"Seven\\\","
                + "\\\"roleId\\\":\\\"r42\\\",\\\"roleName\\\":\\\"Ann\\\",\\\"roleLevel\\\":\\\"9\\\",\\\"balance\\\":\\\"0\\\","
                + "\\\"partyName\\\":\\\"p\\\",\\\"vipLevel\\\":\\\"1\\\",\\\"roleCTime\\\":\\\"1700000000\\\",\\\"roleLevelMTime\\\":\\\"1700000001\\\"}\"}");
        Cocos2dxJavascriptJavaBridge.EVALUATED.clear();
    }
    /** Runs the main looper until the activity starts one for a result, and returns it unconsumed. */
    private static Intent awaitStartedForResult(Activity activity) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (shadowOf(activity).peekNextStartedActivityForResult() != null) {
                return shadowOf(activity).peekNextStartedActivityForResult().intent;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void panelListsTheSpotsPlatformsAndCancelOrATapOutsideRepliesFalse() throws Exception {
        loginWithRole();
        host.exec(SHARE);
        for (String name : new String[]{"Whatsapp", "Messenger", "LINE", "More"}) {
            assertNotNull(name, host.find(name));
        }
        // No reply is sent while the panel is open; the answer comes only when it closes.
        assertNull(Host.reply("SdkShare"));
        host.exec("click dm_share_cancel");
        assertFalse(Host.reply("SdkShare").getBooleanValue("result"));

        // Cleared so that the next Host.reply sees only the second share's answer.
        Cocos2dxJavascriptJavaBridge.EVALUATED.clear();
        host.exec(SHARE);
        // Clicking the panel's root view stands for a tap outside the buttons; it closes the panel
        // just as cancel does.
        host.exec("click dm_share_root");
        assertFalse(Host.reply("SdkShare").getBooleanValue("result"));
        assertNull(host.find("dm_share_cancel"));
    }

    @Test
    public void notInstalledAppToastsAndRepliesFalse() throws Exception {
        loginWithRole();
        host.exec(SHARE);
        host.exec("click Whatsapp");
        assertEquals("Whatsapp is not installed", ShadowToast.getTextOfLatestToast());
        assertFalse(Host.reply("SdkShare").getBooleanValue("result"));
    }

    @Test
    public void installedAppGetsTheChooserAndItsResultRepliesTrueAndReportsTheShare() throws Exception {
        // Set before the login and the share so that the share request sees this platform list.
        ShareApi.platforms("sharepoint", "whatsapp");
        loginWithRole();
        host.exec("install com.whatsapp");
        // The server log and EVALUATED are cleared after the install and the login, so the checks
        // below see only what the share itself caused.
        SdkServer.get().reset();
        Cocos2dxJavascriptJavaBridge.EVALUATED.clear();

        // Called directly rather than through host.exec, because exec settles afterwards and
        // Host's report would take the started activity out of the queue before
        // awaitStartedForResult could peek at it.
        com.braveren.jmybt.game37.sdk.SdkBridge.call("{\"cmd\":\"SdkShare\",\"cxt\":\"{}\"}");
        // one platform and no "other": no panel, straight to the app
        Intent chooser = awaitStartedForResult(host.top());
        assertNull(host.find("dm_share_cancel"));
        // The chooser wraps the real send intent in EXTRA_INTENT; its package names the target
        // app.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());
        assertTrue(SdkServer.get().received.stream().anyMatch(r -> r.path.endsWith("/dm/share/content")
                && "whatsapp".equals(r.params.optString("dm_code")) && "r42".equals(r.params.optString("drid"))));
        // The share number travels as the no query parameter of the link in the shared text, and
        // the report sent after a good result carries it.
        String shareNo = Uri.parse(send.getStringExtra(Intent.EXTRA_TEXT)).getQueryParameter("no");

        // Settling lets the host take the chooser as its pending result, so that "result ok" has
        // an activity to answer.
        host.settle(300);
        host.exec("result ok");
        assertTrue(Host.reply("SdkShare").getBooleanValue("result"));
        assertTrue(ShareApi.REPORTS.contains(shareNo));
    }

    @Test
    public void shareBeforeARoleRepliesFalse() throws Exception {
        // as in a new process: no role submitted yet (the singleton outlives earlier tests)
        com.cyrelia.common.user.UserInfoManager.getInstance().setCurrentRoleInfo(null);
        // With no role, the share fails before any request is made, so no /dm/share/ path shows up
        // among the received requests.
        host.exec(SHARE);
        assertFalse(Host.reply("SdkShare").getBooleanValue("result"));
        assertTrue(SdkServer.get().received.stream().noneMatch(r -> r.path.contains("/dm/share/")));
    }

    @Test
    public void routerLinkShareSendsTheLinkToTheNamedApp() throws Exception {
        host.exec("install com.whatsapp");
        Activity activity = host.top();
        Bundle extra = new Bundle();
        extra.putString("data", "{\"platform\":\"WhatsApp\",\"type\":\"link\",\"link\":\"https://www.backend.test/event\"}");
        // The platform is given as "WhatsApp", in mixed case, yet the send intent below targets
        // com.whatsapp. No settle follows, so the started intent stays in the queue for
        // awaitStartedForResult.
        FunctionRouterManager.getInstance().call(activity, "func_share", extra);

        Intent chooser = awaitStartedForResult(activity);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("https://www.backend.test/event", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void routerBase64ImageGoesThroughTheFileProvider() throws Exception {
        host.exec("install com.whatsapp");
        Activity activity = host.top();
        Bundle extra = new Bundle();
        // a 1x1 PNG
        extra.putString("data", "{\"platform\":\"whatsapp\",\"type\":\"image\",\"imageData\":\"data:image/png;base64,"
                + "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==\"}");
        // The image arrives as a base64 data URI. The checks below expect it to be handed to the
        // app as a content URI of the share file provider, with a read grant on the intent.
        FunctionRouterManager.getInstance().call(activity, "func_share", extra);

        Intent chooser = awaitStartedForResult(activity);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.tg.sc33t.tw.share.fileprovider", uri.getAuthority());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
