/*
 * Stand-in for the SDK server's user part (test/console only): guest login by device id
 * (/sdk/v1/user/guest/register: the same dev gets the same guest), account login with a password
 * check or by token (/sdk/v1/user/login), account register (/sdk/v1/user/register) and binding a
 * guest to an account (/sdk/v1/user/bind). Users live in memory; every login issues a new token,
 * earlier tokens stay valid. Passwords arrive as the SDK sends them (MD5) and are compared as such.
 */
package com.tg.sc33t.tw.host;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class LoginApi {
    /** USER_NOT_EXIST is SqLoginHttpUtil.CODE_USER_NOT_EXIST (the SDK then registers); messages reach the player as given. */
    public static final int USER_NOT_EXIST = 40401;
    public static final int WRONG_PASSWORD = 40402;
    public static final int USER_EXISTS = 40403;
    public static final int BAD_TOKEN = 40404;
    public static final int NOT_GUEST = 40405;

    public static class User {
        public final String uid;
        public volatile String uname;
        public volatile String pwd;
        public volatile String type;
        public volatile String token;

        User(String uid, String uname, String pwd, String type) {
            this.uid = uid;
            this.uname = uname;
            this.pwd = pwd;
            this.type = type;
        }

        JSONObject data() throws Exception {
            return new JSONObject().put("uid", uid).put("uname", uname).put("type", type).put("token", token);
        }

        @Override
        public String toString() {
            return uid + " " + uname + " " + type;
        }
    }

    /** Users by uid; guests by device id; users by account name; users by every token issued. */
    public static final Map<String, User> USERS = new ConcurrentHashMap<>();
    public static final Map<String, User> GUESTS = new ConcurrentHashMap<>();
    public static final Map<String, User> ACCOUNTS = new ConcurrentHashMap<>();
    public static final Map<String, User> TOKENS = new ConcurrentHashMap<>();
    private static final AtomicInteger SEQ = new AtomicInteger(10000);

    /** The user a token was issued to, or null. */
    public static User user(String token) {
        return token == null ? null : TOKENS.get(token);
    }

    private static User create(String uname, String pwd, String type) {
        String uid = String.valueOf(SEQ.incrementAndGet());
        User u = new User(uid, uname == null ? type + "_" + uid : uname, pwd, type);
        USERS.put(uid, u);
        return u;
    }

    private static JSONObject issue(User u) throws Exception {
        u.token = "tk_" + u.uid + "_" + Long.toHexString(System.nanoTime());
        TOKENS.put(u.token, u);
        SdkServer.get().print("user " + u + " token " + u.token);
        return u.data();
    }

    private static String need(JSONObject params, String key) {
        String value = params.optString(key);
        if (value.isEmpty()) {
            throw new SdkServer.Fail(400, "Missing " + key);
        }
        return value;
    }

    public static void register(SdkServer s) {
        s.on("/sdk/v1/user/guest/register", (params, headers) -> {
            String dev = need(params, "dev");
            return issue(GUESTS.computeIfAbsent(dev, d -> create(null, null, "guest")));
        });
        s.on("/sdk/v1/user/login", (params, headers) -> {
            if (params.has("token")) {
                User u = user(params.optString("token"));
                if (u == null) {
                    throw new SdkServer.Fail(BAD_TOKEN, "Login expired, please log in again");
                }
                return issue(u);
            }
            User u = ACCOUNTS.get(need(params, "uname"));
            if (u == null) {
                throw new SdkServer.Fail(USER_NOT_EXIST, "Account does not exist");
            }
            if (!u.pwd.equals(need(params, "pwd"))) {
                throw new SdkServer.Fail(WRONG_PASSWORD, "Wrong account or password");
            }
            return issue(u);
        });
        s.on("/sdk/v1/user/register", (params, headers) -> {
            String uname = need(params, "uname");
            String pwd = need(params, "pwd");
            synchronized (LoginApi.class) {
                if (ACCOUNTS.containsKey(uname)) {
                    throw new SdkServer.Fail(USER_EXISTS, "Account already exists");
                }
                User u = create(uname, pwd, "account");
                ACCOUNTS.put(uname, u);
                return issue(u);
            }
        });
        s.on("/sdk/v1/user/bind", (params, headers) -> {
            User u = user(params.optString("token"));
            if (u == null) {
                throw new SdkServer.Fail(BAD_TOKEN, "Login expired, please log in again");
            }
            String uname = need(params, "uname");
            String pwd = need(params, "pwd");
            synchronized (LoginApi.class) {
                if (!"guest".equals(u.type)) {
                    throw new SdkServer.Fail(NOT_GUEST, "Only a guest account can be connected");
                }
                if (ACCOUNTS.containsKey(uname)) {
                    throw new SdkServer.Fail(USER_EXISTS, "Account already exists");
                }
                // The guest keeps its uid and token; its device no longer logs in as this guest.
                GUESTS.values().remove(u);
                u.uname = uname;
                u.pwd = pwd;
                u.type = "account";
                ACCOUNTS.put(uname, u);
                s.print("bind " + u);
                return u.data();
            }
        });
    }
}
