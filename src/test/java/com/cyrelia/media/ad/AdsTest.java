/*
 * Robolectric tests of the ad reward, good review, achievement and game stats commands. Each test
 * calls start with its own init config. start resets InitApi, merges that config, clears the
 * PlayGames record, starts a new Host and runs SdkInit. tearDown resets InitApi and SdkServer.
 * Results are read from Host.reply, InitApi.events, PlayGames.received and Robolectric's log.
 */
package com.cyrelia.media.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.games.PlayGames;
import com.tg.sc33t.tw.host.Host;
import com.tg.sc33t.tw.host.InitApi;
import com.tg.sc33t.tw.host.SdkServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private Host host;

    /**
     * The config is merged before SdkInit so that settings such as iaa_config take effect.
     * Clearing PlayGames.received keeps the ordered lists asserted below free of calls from
     * earlier tests.
     */
    private void start(String config) throws Exception {
        InitApi.reset();
        InitApi.merge(new org.json.JSONObject(config));
        PlayGames.received.clear();
        host = new Host().start();
        host.exec("call {\"cmd\":\"SdkInit\",\"cxt\":\"{}\"}");
    }

    @After
    public void tearDown() {
        InitApi.reset();
        SdkServer.get().reset();
        host.stop();
    }

    /**
     * cxt arrives as a finished string and is nested as a JSON string value, so fastjson escapes
     * it one more time.
     */
    private static String call(String cmd, String cxt) {
        return "call " + new JSONObject().fluentPut("cmd", cmd).fluentPut("cxt", cxt).toJSONString();
    }
    /**
     * The ad fields are serialized three times: into content, then into the cxt object, then into
     * the outer call.
     */
    private static String ad() {
        String content = new JSONObject().fluentPut("advertise_id", "a1").fluentPut("dsid", "s1")
                .fluentPut("dsname", "One").fluentPut("drid", "r1").fluentPut("drname", "Ann").toJSONString();
        return call("SdkShowAdReward", new JSONObject().fluentPut("content", content).toJSONString());
    }

    @Test
    public void aRewardedAdRepliesSuccessAndItsEventsReachTheServer() throws Exception {
        start("{}");
        host.exec(ad());
        JSONObject reply = Host.reply("SdkShowAdReward");
        assertTrue(reply.getBooleanValue("result"));
        // A played ad replies with result true and state 1, and it sends both the play begin and
        // the play success events.
        assertEquals(1, reply.getIntValue("state"));
        assertFalse(InitApi.events("ads_play_begin").isEmpty());
        assertFalse(InitApi.events("ads_play_succ").isEmpty());
    }

    @Test
    public void rewardType2SucceedsWithoutShowingAnAd() throws Exception {
        // With reward_type 2 the reply still succeeds and the begin event is sent, but no play
        // success event is.
        start("{\"iaa_config\":{\"reward_type\":2}}");
        host.exec(ad());
        assertTrue(Host.reply("SdkShowAdReward").getBooleanValue("result"));
        assertFalse(InitApi.events("ads_play_begin").isEmpty());
        assertTrue(InitApi.events("ads_play_succ").isEmpty());
    }

    @Test
    public void goodReviewEndsInTheReviewsResultLogged() throws Exception {
        start("{}");
        host.exec(call("SdkShowGoodReview", "{}"));
        // The test passes only if some log line contains the expected message.
        assertTrue(org.robolectric.shadows.ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("好评成功")));
    }

    @Test
    public void achievementsReachPlayGamesAndTheScreenOpens() throws Exception {
        start("{}");
        host.exec(call("SdkUnlockAchievement", "{\"achievement\":\"ach_first\"}"));
        // The call without an achievement id adds nothing to PlayGames.received.
        host.exec(call("SdkUnlockAchievement", "{}"));
        host.exec(call("SdkUnlockIncrementAchievement", "{\"achievement\":\"ach_steps\",\"step\":3}"));
        assertEquals(List.of("unlock ach_first", "increment ach_steps 3"), PlayGames.received);
        // Across the two valid achievement calls, exactly one ugp_achievement_report event is
        // expected.
        assertEquals(1, InitApi.events("ugp_achievement_report").size());

        host.exec(call("SdkShowAchievement", "{}"));
        // The screen request must be the third PlayGames entry, after the two achievement calls,
        // once the reply reports success.
        assertTrue(Host.reply("SdkShowAchievement").getBooleanValue("result"));
        // the reply follows the start of the achievements screen
        assertEquals("getAchievementsIntent", PlayGames.received.get(2));
    }

    @Test
    public void gameStatsEventsReachPlayGamesAndProgressUpdateOrNoProgressIsRefused() throws Exception {
        start("{}");
        host.exec(call("SdkReportGameStatsEvent", "{\"eventName\":\"boss_kill\",\"properties\":{\"boss\":\"dragon\",\"time\":42,\"dps\":1234.5}}"));
        host.exec(call("SdkReportGameStatsProgress", "{\"currentProgress\":12}"));
        // The string "12" and the int 12 both record currentProgress=12 with an upload after each.
        host.exec(call("SdkReportGameStatsProgress", "{\"currentProgress\":\"12\"}"));
        host.exec(call("SdkReportGameStatsEvent", "{\"eventName\":\"progressUpdate\",\"properties\":{}}"));
        // Neither the progressUpdate event sent directly nor the progress call without
        // currentProgress adds an entry. The list therefore ends after three record and upload
        // pairs, and properties appear in sorted key order.
        host.exec(call("SdkReportGameStatsProgress", "{}"));
        assertEquals(List.of("recordEvent boss_kill {boss=dragon, dps=1234.5, time=42}", "requestEventsUpload",
                "recordEvent progressUpdate {currentProgress=12}", "requestEventsUpload",
                "recordEvent progressUpdate {currentProgress=12}", "requestEventsUpload"), PlayGames.received);
    }
}
