/*
 * Stand-in server part for start and init: m activation (/sdk/v1/active/m), s activation
 * (/sdk/v1/active/s), the pre-init announcement, active popups and the event report.
 * The m activation answers {"api": apiConfig(), "game": gameConfig()}; both are editable JSON
 * objects (tests, the console's `config <json>` via merge, and other areas' Api classes add keys).
 */
package com.tg.sc33t.tw.host;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class InitApi {
    public static final String BASE = "https://sdk-api.backend.test:" + SdkServer.PORT;

    /** An event the SDK reported: name, fields (the "data" object) and the whole request. */
    public static class Event {
        public final String name;
        public final JSONObject fields;
        public final JSONObject params;

        Event(String name, JSONObject fields, JSONObject params) {
            this.name = name;
            this.fields = fields;
            this.params = params;
        }

        @Override
        public String toString() {
            return name + " " + fields;
        }
    }

    public static final List<Event> events = new CopyOnWriteArrayList<>();

    private static JSONObject sGame;
    private static JSONObject sApi;
    private static JSONObject sAnnouncement;
    private static JSONObject sActivePopups;

    static {
        reset();
    }

    /** Back to the default configuration; forgets events. */
    public static synchronized void reset() {
        try {
            sGame = new JSONObject()
                    .put("style_config", new JSONObject()
                            .put("login_style", new JSONArray().put("guest").put("account").put("email").put("google"))
                            .put("more_service_style", new JSONArray().put("reset").put("mail").put("terms")))
                    .put("auto_login_config", new JSONObject().put("enable", false))
                    .put("cancel_config", new JSONObject().put("enable", true))
                    .put("auto_login_switch_account_switch", new JSONObject().put("enable", true))
                    .put("permission_config", new JSONObject().put("permissions", new JSONArray()))
                    .put("privacy_config", new JSONObject().put("popup_style", 0))
                    .put("pgs_switch", new JSONObject().put("enable", false).put("auto_login", false))
                    .put("iap_config", new JSONObject().put("replenish_interval", 900))
                    .put("age_appropriate_config", new JSONObject().put("enable", false))
                    .put("push_protocol_config", new JSONObject().put("enable", false))
                    .put("upgrade_config", new JSONObject().put("is_update", false))
                    .put("touch_config", new JSONObject().put("enable", false))
                    .put("anti_addiction_config", new JSONObject().put("id_auth_enable", false))
                    .put("customer_config", new JSONObject().put("enable", true))
                    .put("iaa_config", new JSONObject().put("reward_type", 1))
                    .put("share_reward_config", new JSONObject().put("server_callback_enable", false));
            // Addresses the host does not give (UrlSqPlatform.updateUrlHost); the rest come from the host.
            sApi = new JSONObject()
                    .put("anti_addiction", new JSONObject()
                            .put("id_auth_url", BASE + "/sdk/v1/anti_addiction/id_auth")
                            .put("is_user_authed_url", BASE + "/sdk/v1/anti_addiction/is_user_authed"))
                    .put("validation_code", new JSONObject()
                            .put("send_validation_code_url", BASE + "/sdk/v1/anti_addiction/validation_code/send")
                            .put("verify_validation_code_url", BASE + "/sdk/v1/anti_addiction/validation_code/verify")
                            .put("country_list_url", BASE + "/sdk/v1/platform/config/country"))
                    .put("website", new JSONObject()
                            .put("official_website_url", "https://www.backend.test/"));
            sAnnouncement = new JSONObject().put("is_show", false).put("title", "").put("desc", "").put("opt_type", 1);
            sActivePopups = new JSONObject().put("list", new JSONArray());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        events.clear();
    }

    /** The "game" part of the m activation answer (live object: changes apply to the next activation). */
    public static JSONObject gameConfig() {
        return sGame;
    }

    /** The "api" part of the m activation answer (sections of url keys, see UrlSqPlatform). */
    public static JSONObject apiConfig() {
        return sApi;
    }

    /** Pre-init announcement data: is_show, title, desc, opt_type (2 = cannot be closed). */
    public static JSONObject announcement() {
        return sAnnouncement;
    }

    /** Active popups after init: {"list":[{"title":..,"desc":..,"opt_type":..}]}. */
    public static JSONObject activePopups() {
        return sActivePopups;
    }

    /** Merges json into the game config: objects merge key by key, other values replace. */
    public static synchronized void merge(JSONObject json) {
        try {
            merge(sGame, json);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    static void merge(JSONObject into, JSONObject from) throws Exception {
        for (Iterator<String> it = from.keys(); it.hasNext(); ) {
            String key = it.next();
            Object value = from.get(key);
            Object old = into.opt(key);
            if (value instanceof JSONObject && old instanceof JSONObject) {
                merge((JSONObject) old, (JSONObject) value);
            } else {
                into.put(key, value);
            }
        }
    }

    /** Events of that name received so far. */
    public static List<Event> events(String name) {
        List<Event> list = new CopyOnWriteArrayList<>();
        for (Event e : events) {
            if (e.name.equals(name)) {
                list.add(e);
            }
        }
        return list;
    }

    public static void register(SdkServer s) {
        s.on("/sdk/v1/active/m", (params, headers) -> {
            synchronized (InitApi.class) {
                return new JSONObject().put("api", new JSONObject(sApi.toString()))
                        .put("game", new JSONObject(sGame.toString()));
            }
        });
        s.on("/sdk/v1/active/s", (params, headers) -> new JSONObject()
                .put("gid", headers.getOrDefault("Gid", "")).put("pid", headers.getOrDefault("Pid", "")));
        s.on("/sdk/v1/platform/pre_init/announcement", (params, headers) -> new JSONObject(sAnnouncement.toString()));
        s.on("/sdk/v1/popups/active", (params, headers) -> new JSONObject(sActivePopups.toString()));
        s.on("/sdk/v1/report/event", (params, headers) -> {
            String name = params.optString("event");
            JSONObject fields = params.optJSONObject("data");
            Event event = new Event(name, fields == null ? new JSONObject() : fields, params);
            events.add(event);
            s.print("event " + event);
            return new JSONObject();
        });
    }
}
