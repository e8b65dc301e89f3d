/*
 * Robolectric tests that run SdkInit and related calls through the real HTTP layer against the
 * Host's server: the init reply, the start, init and role-login events, the update info, a failed
 * activation, the announcement dialog, and response signature checks. Each test can change server
 * data before calling host.start(), so those changes are in place from the first request.
 */
package com.cyrelia.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.cyrelia.common.R;
import com.cyrelia.common.data.external.SqSdkCommonDataRam;
import com.cyrelia.common.helper.PreInitHttpHelper;
import com.cyrelia.common.net.sq.SqHttpCallback;
import com.cyrelia.common.net.sq.SqRequest;
import com.sqnetwork.voly.VolleyError;
import com.tg.sc33t.tw.host.Host;
import com.tg.sc33t.tw.host.InitApi;
import com.tg.sc33t.tw.host.SdkServer;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * SdkInit through the HTTP layer (signed requests, verified answers) and the server stand-in, the
 * events of the start, the init and a role login, the pre-init announcement, and the response check.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkInitHttpTest {
    /** The server runs from before the Application is created (its app_start event is kept). */
    private final Host host = new Host();

    @After
    public void tearDown() {
        host.stop();
        InitApi.reset();
    }

    private com.alibaba.fastjson.JSONObject call(String cmd, String cxt) throws Exception {
        // Clearing the evaluated scripts first means Host.reply reads only this call's reply.
        Cocos2dxJavascriptJavaBridge.EVALUATED.clear();
        host.exec("call {\"cmd\":\"" + cmd + "\",\"cxt\":\"" + cxt + "\"}");
        return Host.reply(cmd);
    }

    @Test
    public void sdkInitRepliesAndEventsReachTheServer() throws Exception {
        host.start();
        com.alibaba.fastjson.JSONObject reply = call("SdkInit", "{}");
        assertTrue(reply.toString(), reply.getBoolean("result"));
        assertEquals("1001", reply.getString("gid"));
        assertEquals("1", reply.getString("pid"));
        assertEquals("sq_demo_refer", reply.getString("refer"));
        assertFalse(reply.getBoolean("isUpdate"));
        // A second SdkInit must also succeed.
        assertTrue(call("SdkInit", "{}").getBoolean("result"));
        assertFalse(InitApi.events("app_start").isEmpty());
        assertFalse(InitApi.events("sdk_init_succ").isEmpty());

        // cxt is embedded as a JSON string inside the outer JSON, so each single quote becomes an
        // escaped double quote; 'serverId' turns into \"serverId\".
        call("SdkSubmitRoleInfo", ("{'serverId':'s1','serverName':'One','roleId':'r1','roleName':'Ann','roleLevel':'3',"
                + "'balance':'0','partyName':'','vipLevel':'0','roleCTime':'1700000000','roleLevelMTime':'1700000000'}")
                .replace("'", "\\\""));
        // The server records the event fields, which must carry the role id and name sent.
        JSONObject fields = InitApi.events("role_login").get(0).fields;
        assertEquals("r1", fields.getString("role_id"));
        assertEquals("Ann", fields.getString("role_name"));
    }

    @Test
    public void initRepliesTheActivationsUpdateInfo() throws Exception {
        // Merged before start, so the activation that SdkInit triggers already returns this
        // upgrade config.
        InitApi.merge(new JSONObject("{\"upgrade_config\":{\"is_update\":true,\"update_type\":\"force\"}}"));
        host.start();
        com.alibaba.fastjson.JSONObject reply = call("SdkInit", "{}");
        assertTrue(reply.getBoolean("isUpdate"));
        assertEquals("force", reply.getString("updateType"));
    }

    @Test
    public void failedActivationRepliesFalseWithTheServerMessage() throws Exception {
        // The failure is set before start, so the activation answers with code 5001 and this
        // message.
        SdkServer.get().fail("/sdk/v1/active/m", 5001, "m closed");
        host.start();
        com.alibaba.fastjson.JSONObject reply = call("SdkInit", "{}");
        assertFalse(reply.getBoolean("result"));
        assertEquals("m closed", reply.getString("errMsg"));
        // The toast shows a pair of codes in brackets, the second of which is the server's code.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("[101/5001]"));
    }

    @Test
    public void announcementShownWhenTheServerSaysSo() throws Exception {
        host.start();
        // The announcement data is set after start but before fetchAnnouncements, so the direct
        // fetch reads it.
        InitApi.announcement().put("is_show", true).put("title", "Notice").put("desc", "Maintenance at 10:00");
        PreInitHttpHelper.getInstance().fetchAnnouncements();
        host.settle(1500);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Maintenance at 10:00", shadowOf(dialog).getMessage().toString());
    }

    /** An answer signed with another key fails VerifyRequestInterceptor, unless the request skips it. */
    @Test
    public void answerWithWrongSignatureIsARequestError() {
        host.start();
        // Replacing the app key means requests are signed and responses checked with a key that
        // does not match the server's.
        SqSdkCommonDataRam.getInstance().saveAppKey("OTHER_KEY");
        List<String> outcomes = new ArrayList<>();
        SqRequest.of(UrlSqPlatform.URL_S_INIT_NEW).post(record(outcomes));
        // Both requests are posted before settling, so they run side by side and their outcomes
        // may arrive in either order; contains() checks do not depend on that order.
        SqRequest.of(UrlSqPlatform.URL_S_INIT_NEW).skipResponseVerify().post(record(outcomes));
        host.settle(1500);
        assertTrue(outcomes.toString(), outcomes.contains("request error: " + RuntimeEnvironment.getApplication()
                .getString(R.string.str_sy37_response_sign_error)));
        // the stand-in refuses the request's own V1 signature, made with the wrong key
        assertTrue(outcomes.toString(), outcomes.contains("server error 401"));
    }

    private static SqHttpCallback<JSONObject> record(List<String> outcomes) {
        // Each callback appends one string, so the list shows which path every request took.
        return new SqHttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                outcomes.add("success");
            }

            @Override
            public void onServerError(int code, String msg) {
                outcomes.add("server error " + code);
            }

            @Override
            public void onRequestError(int code, String msg, VolleyError error) {
                outcomes.add("request error: " + msg);
            }
        };
    }
}
