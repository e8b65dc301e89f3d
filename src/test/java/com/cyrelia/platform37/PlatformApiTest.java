/*
 * Robolectric tests of Platform's direct Java API: tracking, dynamic function calls, SDK language,
 * user info, the exit dialog and exit after logout. Each test starts a Host and runs SdkInit.
 * Platform.getInstance() is then used beside Host commands. Outcomes are read from InitApi events,
 * SdkServer's received requests, callback lists and Robolectric's dialog shadows.
 */
package com.cyrelia.platform37;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.cyrelia.common.user.UserInfoManager;
import com.cyrelia.platform37.user.SqUserInfo;
import com.tg.sc33t.tw.host.Host;
import com.tg.sc33t.tw.host.InitApi;
import com.tg.sc33t.tw.host.SdkServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Platform API beside the script commands, through DefaultPlatform and the channel.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformApiTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host().start();
        host.exec("call {\"cmd\":\"SdkInit\",\"cxt\":\"{}\"}");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void trackDynamicFunctionAndUserInfoGoThroughTheChannel() throws Exception {
        Map<String, Object> props = new HashMap<>();
        props.put("level", 5);
        Platform.getInstance().track("shop_open", "shop", props);
        // The result is collected in a final list because the anonymous callback can only capture
        // effectively final locals.
        final List<Object> result = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("page", 2);
        Platform.getInstance().callDynamicFunction("news_list", params, new SqSimpleCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                result.add(data);
            }
        });
        // settle lets the track request go out and the dynamic function answer arrive before the
        // checks.
        host.settle(800);

        assertTrue(Platform.getInstance().setSdkLanguage(Locale.JAPAN));
        Platform.getInstance().track("shop_close", "shop", props);
        host.settle(800);
        List<SdkServer.Received> got = SdkServer.get().received;
        // The last request, a track made after switching to Locale.JAPAN, carries the header
        // ja-JP, so the new language applies to later requests.
        assertEquals("ja-JP", got.get(got.size() - 1).headers.get("Locale"));

        JSONObject fields = InitApi.events("shop_open").get(0).fields;
        assertEquals("shop", fields.getString("screen_name"));
        assertEquals(5, fields.getInt("level"));
        // The callback receives the server's answer, which echoes function_key and the page
        // parameter of 2.
        JSONObject answer = (JSONObject) result.get(0);
        assertEquals("news_list", answer.getString("function_key"));
        assertEquals(2, answer.getJSONObject("params").getInt("page"));

        host.exec("call {\"cmd\":\"SdkLogin\",\"cxt\":\"{}\"}");
        host.exec("click sy37_login_guest");
        // A guest login comes first so that a current user exists. getUserInfo's uid must then
        // match both UserInfoManager and getUserId, and its token must be non-empty.
        SqUserInfo info = Platform.getInstance().getUserInfo();
        assertNotNull(info);
        assertEquals(UserInfoManager.getInstance().getCurrentUser().getUid(), info.uid);
        assertEquals(info.uid, Platform.getInstance().getUserId());
        assertFalse(info.token.isEmpty());
    }

    @Test
    public void exitDialogButtonsEndInExitAndCancel() throws Exception {
        final List<String> outcomes = new ArrayList<>();
        ExitCallback callback = new ExitCallback() {
            @Override
            public void onExit(Bundle bundle) {
                outcomes.add("exit");
            }

            @Override
            public void onCancel() {
                outcomes.add("cancel");
            }
        };
        Platform.getInstance().showExitDialog(callback);
        host.settle(200);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button closes the dialog and leads to onCancel.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.settle(200);
        assertFalse(dialog.isShowing());

        Platform.getInstance().showExitDialog(callback);
        host.settle(200);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle(200);
        assertFalse(dialog.isShowing());
        // The outcomes follow the order of the two clicks: cancel first, then exit.
        assertEquals("[cancel, exit]", outcomes.toString());
    }

    @Test
    public void sdkLogoutsExitEndsTheGame() throws Exception {
        host.exec("call {\"cmd\":\"SdkLogout\",\"cxt\":\"{}\"}");
        // Clicking Exit on the logout dialog must leave the top activity destroyed.
        host.exec("click Exit");
        assertTrue(host.top().isDestroyed());
        int shown = ShadowDialog.getShownDialogs().size();
        host.exec("call {\"cmd\":\"SdkLogout\",\"cxt\":\"{}\"}");
        // Once the game has ended, a second SdkLogout shows no new dialog.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }
}
