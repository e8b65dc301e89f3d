/*
 * Stand-in for the SDK server's dm share part (test/console only): the platform list for a game
 * spot (/sdk/v1/dm/share/list), the share content for a chosen platform (/sdk/v1/dm/share/content:
 * a link and a new share number, kept with spot, code and role), and the report of a completed
 * share (/sdk/v1/dm/share/report), kept in REPORTS when the number was issued here.
 * Shapes as ShareHttpHelper's gson beans read them (dm_plats[dm_name, dm_code], dm_share_no,
 * dm_share_text). Tests/console switch a spot's list with platforms(spot, codes...).
 */
package com.tg.sc33t.tw.host;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class ShareApi {
    public static final int NO_ROLE = 40601;
    public static final int UNKNOWN_SPOT = 40602;
    public static final int UNKNOWN_SHARE_NO = 40603;

    /** Platform codes listed for each spot, in order ("other" makes the panel's "more" entry). */
    public static final Map<String, List<String>> SPOTS = new ConcurrentHashMap<>();
    /** Issued share numbers -> the content request's params. */
    public static final Map<String, JSONObject> ISSUED = new ConcurrentHashMap<>();
    /** Reported share numbers, oldest first. */
    public static final List<String> REPORTS = new CopyOnWriteArrayList<>();
    private static final AtomicInteger SEQ = new AtomicInteger(1000);

    static {
        defaults();
    }

    /** The list SdkManager's spot "sharepoint" gets unless a test or script sets another. */
    public static void defaults() {
        platforms("sharepoint", "whatsapp", "messenger", "line", "other");
    }

    /** Sets the platform codes listed for a spot. */
    public static void platforms(String spot, String... codes) {
        SPOTS.put(spot, new CopyOnWriteArrayList<>(codes));
    }

    public static void register(SdkServer s) {
        s.on("/sdk/v1/dm/share/list", (params, headers) -> {
            List<String> codes = codes(params);
            JSONArray plats = new JSONArray();
            for (String code : codes) {
                plats.put(new JSONObject().put("dm_code", code).put("dm_name", ""));
            }
            return new JSONObject().put("dm_plats", plats);
        });
        s.on("/sdk/v1/dm/share/content", (params, headers) -> {
            String spot = params.optString("game_spot");
            String code = params.optString("dm_code");
            if (!codes(params).contains(code)) {
                throw new SdkServer.Fail(UNKNOWN_SPOT, "dm_code " + code + " not listed for " + spot);
            }
            String no = "DM" + SEQ.incrementAndGet();
            ISSUED.put(no, params);
            String link = "https://www.backend.test/share/" + spot + "?no=" + no + "&role=" + params.optString("drid");
            return new JSONObject().put("dm_share_no", no).put("dm_share_text", link);
        });
        s.on("/sdk/v1/dm/share/report", (params, headers) -> {
            String no = params.optString("dm_share_no");
            if (!ISSUED.containsKey(no)) {
                throw new SdkServer.Fail(UNKNOWN_SHARE_NO, "unknown dm_share_no " + no);
            }
            REPORTS.add(no);
            s.print("dm share reported " + no + " " + ISSUED.get(no).optString("dm_code"));
            return null;
        });
    }

    /** The spot's codes for a request that names a role. */
    private static List<String> codes(JSONObject params) {
        if (params.optString("drid").isEmpty()) {
            throw new SdkServer.Fail(NO_ROLE, "no role");
        }
        List<String> codes = SPOTS.get(params.optString("game_spot"));
        if (codes == null) {
            throw new SdkServer.Fail(UNKNOWN_SPOT, "unknown game_spot " + params.optString("game_spot"));
        }
        return codes;
    }
}
