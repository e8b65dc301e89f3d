/*
 * Robolectric test that sends role report and game event commands through Host, then checks the
 * events that InitApi recorded. The ROLE template has a %s slot, so the same role can be built
 * with or without a roleLevel field. setUp starts the host, runs SdkInit and clears InitApi.events
 * so that counts start from zero, and tearDown stops the host.
 */
package com.cyrelia.function.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyrelia.common.user.UserInfoManager;
import com.tg.sc33t.tw.host.Host;
import com.tg.sc33t.tw.host.InitApi;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Role reports and game events: script command -> SdkManager -> Platform -> SdkAgentImpl -> the channel's agent
 * -> EventReporter -> the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RoleReportTest {
    /**
     * Escaped so that it can sit as the cxt string inside the outer call JSON. The %s is replaced
     * either by a roleLevel entry ending in a comma or by an empty string, which leaves roleLevel
     * out.
     */
    private static final String ROLE = "{\\\"serverId\\\":\\\"s3\\\",\\\"serverName\\\":\\\"Three\\\",\\\"roleId\\\":\\\"r77\\\","
            + "\\\"roleName\\\":\\\"Mia\\\",%s\\\"balance\\\":\\\"250\\\",\\\"partyName\\\":\\\"Owls\\\",\\\"vipLevel\\\":\\\"2\\\","
            + "\\\"roleCTime\\\":\\\"1700000000\\\",\\\"roleLevelMTime\\\":\\\"1700000500\\\"}";
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host().start();
        host.exec("call {\"cmd\":\"SdkInit\",\"cxt\":\"{}\"}");
        InitApi.events.clear();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Wraps cmd and cxt in the call command's JSON, so cxt must already be escaped as the body of
     * a JSON string.
     */
    private void call(String cmd, String cxt) throws Exception {
        host.exec("call {\"cmd\":\"" + cmd + "\",\"cxt\":\"" + cxt + "\"}");
    }

    @Test
    public void roleReportsAndGameEventsReachTheServer() throws Exception {
        // Yields a complete role with roleLevel "12", which the checks below read back as the
        // integer 12.
        String full = String.format(ROLE, "\\\"roleLevel\\\":\\\"12\\\",");
        String[][] reports = {{"SdkCreateRoleInfo", "role_create"}, {"SdkSubmitRoleInfo", "role_login"},
                {"SdkUpgradeRoleInfo", "role_upgrade"}, {"SdkCompleteTutorial", "tutorial_completion"},
                {"SdkExitServerReport", "role_logout"}};
        for (String[] r : reports) {
            call(r[0], full);
            // Each command must produce exactly one event under its mapped name, and the name also
            // serves as the assertion message.
            assertEquals(r[1], 1, InitApi.events(r[1]).size());
            JSONObject f = InitApi.events(r[1]).get(0).fields;
            assertEquals("r77", f.getString("role_id"));
            assertEquals("Mia", f.getString("role_name"));
            assertEquals("s3", f.getString("server_id"));
            assertEquals("Three", f.getString("server_name"));
            assertEquals(12, f.getInt("role_level"));
            assertEquals(2, f.getInt("vip_level"));
            assertEquals("Owls", f.getString("party_name"));
            // The balance comes back as the string "250", while role_level and vip_level are read
            // as ints.
            assertEquals("250", f.getString("role_balance"));
        }
        assertEquals("r77", UserInfoManager.getInstance().getCurrentRoleInfo().getRoleId());

        // without roleLevel nothing is sent
        int before = InitApi.events.size();
        // With an empty slot the role has no roleLevel, and the total event count must stay
        // unchanged.
        call("SdkUpgradeRoleInfo", String.format(ROLE, ""));
        assertEquals(before, InitApi.events.size());

        String[][] games = {{"SdkGameHotfixStart", "game_hotfix_start"}, {"SdkGameHotfixSuccess", "game_hotfix_succ"},
                {"SdkGameServerPage", "game_server_succ"}, {"SdkGameEnterReport", "game_enter_game"},
                {"SdkShareExposureReport", "dmshare_entry_expose"}};
        for (String[] g : games) {
            call(g[0], "{}");
            assertFalse(g[1], InitApi.events(g[1]).isEmpty());
        }
        // The share exposure event's fields must mention sharepoint, even though its command sent
        // an empty cxt.
        assertTrue(InitApi.events("dmshare_entry_expose").get(0).fields.toString().contains("sharepoint"));
    }
}
