/*
 * Robolectric tests of the age-appropriate features: the store age signal check, the feature icon
 * given to the game or held back depending on the server's timing, and the email verification a
 * login may require. start() merges each test's init config into the server data before the host
 * starts and SdkInit runs, and tearDown clears the server data and stops the host.
 */
package com.cyrelia.age;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.cyrelia.common.R;
import com.tg.sc33t.tw.host.AgeApi;
import com.tg.sc33t.tw.host.Host;
import com.tg.sc33t.tw.host.InitApi;
import com.tg.sc33t.tw.host.SdkServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class AgeTest {
    private Host host;

    /**
     * The config is merged after a reset and before the host starts, so the SdkInit run here
     * activates with exactly this config.
     */
    private void start(String config) throws Exception {
        InitApi.reset();
        InitApi.merge(new org.json.JSONObject(config));
        host = new Host().start();
        // Every test starts with an SdkInit call, because the age features rely on its activation.
        host.exec("call {\"cmd\":\"SdkInit\",\"cxt\":\"{}\"}");
    }

    @After
    public void tearDown() {
        // All three server-side states are reset so no config, age data or server failure leaks
        // into the next test.
        InitApi.reset();
        AgeApi.reset();
        SdkServer.get().reset();
        host.stop();
    }
    @Test
    public void storeAgeVerificationChecksTheAgeSignal() throws Exception {
        start("{\"age_appropriate_config\":{\"enable\":true,\"enable_store_age_verification\":true}}");
        // Only the log line is checked, which shows the age-signal check ran during init.
        assertTrue(org.robolectric.shadows.ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("PlayAgeManager---userStatus")));
    }

    @Test
    public void theIconGoesToTheGameWhenTimingHolds2() throws Exception {
        start("{\"age_appropriate_config\":{\"enable\":true}}");
        host.exec("call {\"cmd\":\"SdkPerformFeatureIcon\",\"cxt\":\"{}\"}");
        JSONObject reply = Host.reply("SdkPerformFeatureIcon");
        assertTrue(reply.getBooleanValue("result"));
        // The icon url handed to the game must equal the one the server's age config holds.
        assertEquals(AgeApi.appropriate().getString("icon"), reply.getString("iconUrl"));
    }

    @Test
    public void withTiming1TheGameGetsNoIconAndTheSdkShowsTheAgeFloat() throws Exception {
        // The timing is changed in the server's data before start, so the activation already
        // carries it.
        AgeApi.appropriate().put("timing", new JSONArray().put(1));
        start("{\"age_appropriate_config\":{\"enable\":true}}");
        // the SDK keeps the config of an earlier activation in this process until its new one arrives
        host.exec("relaunch");
        host.exec("call {\"cmd\":\"SdkPerformFeatureIcon\",\"cxt\":\"{}\"}");
        // With this timing the game gets result false, and the SDK must show its own age float
        // view instead.
        assertFalse(Host.reply("SdkPerformFeatureIcon").getBooleanValue("result"));
        assertNotNull(host.top().findViewById(R.id.sy37_age_float));
    }

    @Test
    public void aLoginThatStillNeedsAgeVerificationIsVerifiedByEmail() throws Exception {
        start("{\"age_appropriate_config\":{\"enable\":true,\"enable_age_verification\":true}}");
        host.exec("call {\"cmd\":\"SdkLogin\",\"cxt\":\"{}\"}");
        host.exec("click sy37_login_guest");
        host.exec("type email_address_edt parent@example.com");
        host.exec("click email_send_btn");
        // The code is looked up by the email it was sent to, which the server keeps in CODES.
        host.exec("type code_edt " + AgeApi.CODES.get("parent@example.com"));
        // The confirm button must already be enabled once the code is typed, before the agree box
        // is checked.
        assertTrue(host.find("email_verification_confirm_btn").isEnabled());
        host.exec("click agree_check_box");
        host.exec("click email_verification_confirm_btn");

        // Reads the first age record the server stored and checks it against the email entered and
        // the server's profile.
        org.json.JSONObject file = AgeApi.AGE_FILES.values().iterator().next();
        assertEquals("parent@example.com", file.getString("email"));
        assertEquals(AgeApi.profile().getString("birthday"), file.getString("birthday"));
        assertEquals(AgeApi.profile().getString("country_code"), file.getString("local_country_code"));
        // The email field must be gone once verification succeeds.
        assertTrue(host.find("email_address_edt") == null);
    }
}
