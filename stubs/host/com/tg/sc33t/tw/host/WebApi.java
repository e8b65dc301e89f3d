/*
 * Stand-in server handlers for the web area: the anti-addiction "is user authed" check (which
 * also gives the auth page's url) and the CP dynamic api forward (Platform.callDynamicFunction).
 * InitApi's activation answer points the SDK at them (api section anti_addiction, sdk_api_convert_url
 * is built from the host by UrlSqPlatform).
 */
package com.tg.sc33t.tw.host;

import org.json.JSONObject;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class WebApi {
    public static final String IS_USER_AUTHED = "/sdk/v1/anti_addiction/is_user_authed";
    public static final String DYNAMIC_API = "/sdk/v1/cp/api_forward";
    /** The auth page the SDK opens for a user who is not authed (the activation's id_auth_url; token added). */
    public static final String AUTH_PAGE = InitApi.BASE + "/sdk/v1/anti_addiction/id_auth";

    /** Tokens of the users that count as authed; tests add to it. */
    public static final Set<String> authedTokens = ConcurrentHashMap.newKeySet();

    public static void register(SdkServer s) {
        s.on(IS_USER_AUTHED, (params, headers) -> {
            String token = params.optString("user_token");
            // The page url is given to authed users too: the SDK opens it to update their info.
            return new JSONObject().put("is_authed", authedTokens.contains(token))
                    .put("id_auth_web_url", AUTH_PAGE + "?id_auth_type=" + params.optString("id_auth_type") + "&token=" + token);
        });
        // Answers the function key with the params it was sent, as a CP server would echo them.
        s.on(DYNAMIC_API, (params, headers) -> {
            String key = params.optString("function_key");
            if (key.isEmpty()) {
                throw new SdkServer.Fail(400, "function_key missing");
            }
            return new JSONObject().put("function_key", key)
                    .put("params", new JSONObject(params.optString("params", "{}")));
        });
    }
}
