/*
 * Stand-in server part for age checks: the age-appropriate config (/sdk/v1/platform/config/age_appropriate,
 * answered only while the activation's age_appropriate_config.enable is on: appropriate(), with the
 * timing, icon and desc of that age_appropriate_config where it gives them), the validation codes of
 * the email age verification (send / verify; the code sent is printed and kept in CODES), whether a
 * user still has to verify (/sdk/v1/user/is_exist_user_files) and the age info submit
 * (/sdk/v1/userfiles/age/bind, kept in AGE_FILES by uid). Ad and achievement events arrive at
 * InitApi's event report.
 */
package com.tg.sc33t.tw.host;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class AgeApi {
    public static final int WRONG_CODE = 40601;
    public static final int NOT_VERIFIED = 40602;

    /** Codes sent, by email; emails whose code was verified; age files by uid. */
    public static final Map<String, String> CODES = new ConcurrentHashMap<>();
    public static final Map<String, Boolean> VERIFIED = new ConcurrentHashMap<>();
    public static final Map<String, JSONObject> AGE_FILES = new ConcurrentHashMap<>();

    private static final Random RANDOM = new Random();
    private static JSONObject sAppropriate;
    private static JSONObject sProfile;

    static {
        reset();
    }

    /** Default age-appropriate config and user profile; forgets codes and age files. */
    public static synchronized void reset() {
        try {
            sAppropriate = new JSONObject()
                    .put("icon", InitApi.BASE + "/static/age_rating_12.png")
                    .put("desc", "This game is rated 12+: mild fantasy violence.")
                    .put("timing", new JSONArray().put(2));
            sProfile = new JSONObject().put("limit_age", 16).put("birthday", "2012-06-01").put("country_code", "TW");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        CODES.clear();
        VERIFIED.clear();
        AGE_FILES.clear();
    }

    /** The age_appropriate_config answered (icon, desc, timing: 1 SDK float, 2 given to the game). */
    public static JSONObject appropriate() {
        return sAppropriate;
    }

    /** What the server holds of a user without age file: limit_age, birthday, country_code. */
    public static JSONObject profile() {
        return sProfile;
    }

    private static LoginApi.User user(JSONObject params) {
        LoginApi.User u = LoginApi.user(params.optString("token"));
        if (u == null) {
            throw new SdkServer.Fail(LoginApi.BAD_TOKEN, "Please log in again");
        }
        return u;
    }

    public static void register(SdkServer s) {
        s.on("/sdk/v1/platform/config/age_appropriate", (params, headers) -> {
            JSONObject cfg = InitApi.gameConfig().optJSONObject("age_appropriate_config");
            if (cfg == null || !cfg.optBoolean("enable")) {
                return new JSONObject();
            }
            JSONObject answer = new JSONObject(sAppropriate.toString());
            InitApi.merge(answer, new JSONObject(cfg, new String[]{"timing", "icon", "desc"}));
            return new JSONObject().put("age_appropriate_config", answer);
        });
        s.on("/sdk/v1/anti_addiction/validation_code/send", (params, headers) -> {
            user(params);
            String email = params.optString("send_target");
            if (!email.contains("@")) {
                throw new SdkServer.Fail(400, "Invalid email");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            CODES.put(email, code);
            VERIFIED.remove(email);
            s.print("validation code " + code + " sent to " + email + " (" + params.optString("scene") + ")");
            return new JSONObject();
        });
        s.on("/sdk/v1/anti_addiction/validation_code/verify", (params, headers) -> {
            user(params);
            String email = params.optString("send_target");
            String code = CODES.get(email);
            if (code == null || !code.equals(params.optString("code"))) {
                throw new SdkServer.Fail(WRONG_CODE, "The verification code is wrong");
            }
            VERIFIED.put(email, true);
            return new JSONObject();
        });
        s.on("/sdk/v1/user/is_exist_user_files", (params, headers) -> {
            LoginApi.User u = user(params);
            return new JSONObject(sProfile.toString()).put("exist", AGE_FILES.containsKey(u.uid));
        });
        s.on("/sdk/v1/userfiles/age/bind", (params, headers) -> {
            LoginApi.User u = user(params);
            if (!VERIFIED.containsKey(params.optString("email"))) {
                throw new SdkServer.Fail(NOT_VERIFIED, "Please verify your email first");
            }
            AGE_FILES.put(u.uid, params);
            s.print("age file of " + u.uid + ": email " + params.optString("email") + ", birthday "
                    + params.optString("birthday") + ", country " + params.optString("local_country_code"));
            return new JSONObject();
        });
    }
}
