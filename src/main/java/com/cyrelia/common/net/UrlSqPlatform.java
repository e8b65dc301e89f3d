package com.cyrelia.common.net;

import android.text.TextUtils;

import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.data.bean.MultiConfigBean;
import com.cyrelia.common.data.external.SqSdkCommonDataRam;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台接口地址
 */
public class UrlSqPlatform {

    /**
     * Flat map of every key/value pair merged from activation responses, across all sections. It
     * is never cleared, so keys from earlier responses stay until a later response supplies the
     * same key. When two sections share a key, the last one merged wins.
     */
    private static HashMap<String, String> ONLINE_URL_MAP = new HashMap<>();

    //初始化接口
    public static String URL_M_INIT;

    //POST，渠道初始化服务端配置
    public static String URL_S_INIT_NEW;
    /**
     * URL_M_INIT, URL_S_INIT_NEW and this field are assigned only in updateUrlHost and never in
     * update, so an activation response cannot change them. They stay null until setUpHost
     * succeeds.
     */
    public static String URL_PRE_INIT_ANNOUNCEMENTS;
    //协议页面：服务条款
    public static String SEA_TERMSOFSERVICE = "https://sdk.sdkvendor.example/userAgreement/index?id=0";
    //协议页面：隐私政策
    public static String SEA_PRIVACYPOLICY = "https://sdk.sdkvendor.example/userAgreement/index?id=1";
    //协议页面：联系我们
    public static String SEA_CONTACTUS = "https://sdk.sdkvendor.example/userAgreement/index?id=2";
    //韩国个人信息收集
    public static String SEA_COLLECTION = "https://sdk.sdkvendor.example/userAgreement/item?lang=ko-KR&id=3";

    //用户接口
    //注册
    public static String REG;
    /**
     * Like most fields without an initializer, this is null until updateUrlHost runs, and it
     * becomes the text "empty" if update runs first and the response has no non-empty value for
     * its key.
     */
    public static String URL_EXIST_USER_FILES;
    //登录
    public static String LOGIN;
    //绑定
    public static String BIND;
    //绑定列表
    public static String BIND_LIST;
    //解绑
    public static String UNBIND;
    /**
     * The PGS login, bind, check-bind and session-report fields are all built by updateUrlHost.
     * Each one is paired with its own key in update.
     */
    public static String OAUTH_LOGIN;
    public static String OAUTH_PGS_LOGIN;
    public static String OAUTH_PGS_BIND;
    public static String OAUTH_PGS_CHECK_BIND;
    public static String OAUTH_PGS_SESSION_REPORT;
    public static String GUEST_REG;
    public static String RESETPWD;
    public static String COMPLETE_INFO;

    //配置国家区号列表接口
    public static String CONFIG_PHONE;
    /**
     * The safety-bind addresses are built from the host. Note that SAFETYBIND_RESETPWD is looked
     * up online under the forget-password key, not under a safety-bind key.
     */
    public static String SAFETYBIND_SEND;
    public static String SAFETYBIND_VERIFY;
    public static String SAFETYBIND_LIST;
    public static String SAFETYBIND_BIND;
    public static String SAFETYBIND_UNBIND;
    public static String ACCOUNT_SAFETYBIND_LIST;
    public static String SAFETYBIND_RESETPWD;

    //防沉迷接口
    public static String ANTI_ADDICTION_SEND_CODE;
    public static String ANTI_ADDICTION_VERIFY_CODE;
    public static String AGE_VERIFICATION_COUNTRY_LIST;
    public static String ANTI_ADDICTION_IS_USER_AUTHED;
    public static String ANTI_ADDICTION_ID_AUTH_URL;

    /**
     * Order creation and confirmation, plus one verify address for each store. update overrides
     * each of these by its own key.
     */
    public static String M_PAY_ORDER;
    public static String S_PAY_ORDER;
    public static String URL_VERIFY_PAY;
    public static String URL_VERIFY_PAY_ONESTORE;
    public static String URL_VERIFY_PAY_SAMSUNG;
    public static String URL_VERIFY_PAY_AMAZON;
    public static String URL_VERIFY_PAY_HUAWEI;
    public static String URL_VERIFY_PAY_XIAOMI;


    //订单查询
    public static String URL_SDK_FINDORDER;

    //年龄配置
    public static String URL_CONFIG_AGE;


    //绑定用户年龄档案
    public static String URL_USERFILES_AGE_BIND;

    //用户充值档案
    public static String URL_USERFILES_RECHARGE;

    //获取SDK支付方式列表
    public static String URL_PAYWAY_LIST;

    //Google Play Points 下单
    public static String URL_GPP_ORDER;

    //客服角色列表
    public static String CUSTOMER_SERVICE_V3 = "https://www.sdkvendor.example/CustomerService/roleList";
    /**
     * This field and URL_ACCOUNT_DELETE keep their initializer values through updateUrlHost, which
     * never assigns them. Only a non-empty online value under their keys replaces them.
     */
    public static String CUSTOMER_SERVICE_BAN = "https://www.sdkvendor.example";
    //删除账号
    public static String URL_ACCOUNT_DELETE = "https://sdk.sdkvendor.example/accdel/acc";

    //分享活动
    public static String URL_ACTIVITY_SHARING;
    //分享列表、内容、上报
    public static String URL_DM_SHARE_LIST;
    public static String URL_DM_SHARE_CONTENT;
    public static String URL_DM_SHARE_REPORT;
    //SDK内部事件上报
    public static String URL_PLATFORM_REPORT;
    //动态接口
    public static String URL_DYNAMIC_API;
    //获取计费点商品列表
    public static String URL_PAY_PRODUCT;
    //上报firebase的token
    public static String URL_BIND_FIREBASE_TOKEN;
    //适龄提示配置
    public static String URL_AGE_APPROPRIATE;
    //活动弹窗
    public static String URL_POPUP_ACTIVE;
    //登陆弹窗
    public static String URL_POPUP_LOGIN;
    //进入游戏弹窗
    public static String URL_POPUP_ENTER;
    //订单状态弹窗
    public static String URL_POPUP_ORDER;
    //充值弹窗
    public static String URL_POPUP_RECHARGE;
    // 隐私协议上报
    public static String URL_PRIVACY_CONFIRM;
    // push协议上报
    public static String URL_PUSH_CONFIRM;
    // 获取悬浮窗配置接口
    public static String URL_FLOAT_WINDOW_CONFIG;
    // 获取平台红点信息
    public static String URL_RED_DOT_GET;
    // 平台红点回调
    public static String URL_RED_DOT_CALLBACK;

    /**
     * Takes the raw activation response body, merges the pairs of its known sections into
     * ONLINE_URL_MAP, and then refreshes the address fields. Sections that are absent or not JSON
     * objects come back as null from optJSONObject and are skipped by updateApi.
     */
    public static void updateUrlWhenActive(String responseStr) {
        try {
            JSONObject allJsonObj = new JSONObject(responseStr);
            JSONObject accountObj = allJsonObj.optJSONObject("account");
            JSONObject paymentObj = allJsonObj.optJSONObject("payment");
            JSONObject websiteObj = allJsonObj.optJSONObject("website");
            JSONObject customerObj = allJsonObj.optJSONObject("customer");
            JSONObject platformObj = allJsonObj.optJSONObject("platform");
            JSONObject verifyObj = allJsonObj.optJSONObject("verify");
            JSONObject vcodeObj = allJsonObj.optJSONObject("validation_code");
            JSONObject addictionObj = allJsonObj.optJSONObject("anti_addiction");
            JSONObject reportObj = allJsonObj.optJSONObject("report");
            // The report section is nested one level deeper. Only its "platform" and "statistics"
            // children are merged, and the report object itself is not.
            if (reportObj != null) {
                updateApi(reportObj.optJSONObject("platform"));
                updateApi(reportObj.optJSONObject("statistics"));
            }

            // The merge order decides which value wins on a duplicate key: the report children go
            // first, so any top-level section holding the same key overrides them, and
            // "float_window" is merged last.
            updateApi(accountObj);
            updateApi(paymentObj);
            updateApi(websiteObj);
            updateApi(customerObj);
            updateApi(platformObj);
            updateApi(verifyObj);
            updateApi(vcodeObj);
            updateApi(addictionObj);
            updateApi(allJsonObj.optJSONObject("cp"));
            updateApi(allJsonObj.optJSONObject("push"));
            updateApi(allJsonObj.optJSONObject("popups"));
            updateApi(allJsonObj.optJSONObject("float_window"));
        } catch (JSONException e) {
            // Only the JSONObject constructor can throw here, because every other lookup uses opt
            // methods. A body that is not valid JSON therefore adds nothing to the map.
            e.printStackTrace();
        }
        // This call sits outside the try, so it still runs after a parse failure. Fields are then
        // re-resolved from whatever the map already holds, and any field that is still null or
        // empty becomes the text "empty".
        update();
    }

    /**
     * Returns the live static map itself, not a snapshot. Later merges show up through the
     * returned reference, and any writes through it change what update resolves.
     */
    public static Map<String, String> getAllApis() {
        return ONLINE_URL_MAP;
    }

    /**
     * Copies each top-level key of one section into the shared map. A null section is ignored, so
     * callers can pass optJSONObject results straight in.
     */
    private static void updateApi(JSONObject api) {
        if (api != null) {
            Iterator<String> iterator = api.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // optString converts non-string values to their string form, so a nested object or
                // a number under a key is stored as its JSON text. It is not skipped.
                String value = api.optString(key);
                // A repeated key overwrites the earlier value, which is why the call order in
                // updateUrlWhenActive matters.
                ONLINE_URL_MAP.put(key, value);
            }
        }
    }

    //用激活接口返回的地址更新各接口
    private static void update() {
        //用户接口
        REG = getOnlineUrl(UrlKeySqPlatform.URL_KEY_REG, REG);
        // Each assignment keeps the field's current value unless the map holds a non-empty value
        // for its key. Example: if the map has nothing for the login key, LOGIN stays the
        // host-built login address; if LOGIN was still null, it becomes "empty".
        URL_EXIST_USER_FILES = getOnlineUrl(UrlKeySqPlatform.URL_KEY_EXIST_USER_FILES, URL_EXIST_USER_FILES);
        LOGIN = getOnlineUrl(UrlKeySqPlatform.URL_KEY_LOGIN, LOGIN);
        BIND = getOnlineUrl(UrlKeySqPlatform.URL_KEY_BIND, BIND);
        BIND_LIST = getOnlineUrl(UrlKeySqPlatform.URL_KEY_BIND_LIST, BIND_LIST);
        UNBIND = getOnlineUrl(UrlKeySqPlatform.URL_KEY_UNBIND, UNBIND);
        OAUTH_LOGIN = getOnlineUrl(UrlKeySqPlatform.URL_KEY_OAUTH_LOGIN, OAUTH_LOGIN);
        OAUTH_PGS_LOGIN = getOnlineUrl(UrlKeySqPlatform.URL_KEY_OAUTH_PGS_LOGIN, OAUTH_PGS_LOGIN);
        OAUTH_PGS_BIND = getOnlineUrl(UrlKeySqPlatform.URL_KEY_OAUTH_PGS_BIND, OAUTH_PGS_BIND);
        OAUTH_PGS_CHECK_BIND = getOnlineUrl(UrlKeySqPlatform.URL_KEY_OAUTH_PGS_CHECK_BIND, OAUTH_PGS_CHECK_BIND);
        OAUTH_PGS_SESSION_REPORT = getOnlineUrl(UrlKeySqPlatform.URL_KEY_OAUTH_PGS_SESSION_REPORT, OAUTH_PGS_SESSION_REPORT);
        GUEST_REG = getOnlineUrl(UrlKeySqPlatform.URL_KEY_GUEST_REG, GUEST_REG);
        RESETPWD = getOnlineUrl(UrlKeySqPlatform.URL_KEY_RESET_PWD, RESETPWD);
        COMPLETE_INFO = getOnlineUrl(UrlKeySqPlatform.URL_KEY_COMPLETE_INFO, COMPLETE_INFO);

        //配置国家区号列表接口
        CONFIG_PHONE = getOnlineUrl(UrlKeySqPlatform.URL_KEY_CONFIG_PHONE, CONFIG_PHONE);
        SAFETYBIND_SEND = getOnlineUrl(UrlKeySqPlatform.URL_KEY_SAFETY_BIND_SEND, SAFETYBIND_SEND);
        SAFETYBIND_VERIFY = getOnlineUrl(UrlKeySqPlatform.URL_KEY_SAFETY_BIND_VERIFY, SAFETYBIND_VERIFY);
        SAFETYBIND_LIST = getOnlineUrl(UrlKeySqPlatform.URL_KEY_SAFETY_BIND_LIST, SAFETYBIND_LIST);
        SAFETYBIND_BIND = getOnlineUrl(UrlKeySqPlatform.URL_KEY_SAFETY_BIND, SAFETYBIND_BIND);
        SAFETYBIND_UNBIND = getOnlineUrl(UrlKeySqPlatform.URL_KEY_SAFETY_UNBIND, SAFETYBIND_UNBIND);
        ACCOUNT_SAFETYBIND_LIST = getOnlineUrl(UrlKeySqPlatform.URL_KEY_ACCOUNT_SAFETY_BIND, ACCOUNT_SAFETYBIND_LIST);
        SAFETYBIND_RESETPWD = getOnlineUrl(UrlKeySqPlatform.URL_KEY_FORGET_PWD, SAFETYBIND_RESETPWD);

        //防沉迷接口
        ANTI_ADDICTION_SEND_CODE = getOnlineUrl(UrlKeySqPlatform.URL_KEY_ANTI_ADDICTION_SEND_CODE, ANTI_ADDICTION_SEND_CODE);
        ANTI_ADDICTION_VERIFY_CODE = getOnlineUrl(UrlKeySqPlatform.URL_KEY_ANTI_ADDICTION_VERIFY_CODE, ANTI_ADDICTION_VERIFY_CODE);
        AGE_VERIFICATION_COUNTRY_LIST = getOnlineUrl(UrlKeySqPlatform.URL_KEY_AGE_VERIFICATION_COUNTRY_LIST, AGE_VERIFICATION_COUNTRY_LIST);
        ANTI_ADDICTION_IS_USER_AUTHED = getOnlineUrl(UrlKeySqPlatform.URL_KEY_ANTI_ADDICTION_IS_USER_AUTHED, ANTI_ADDICTION_IS_USER_AUTHED);
        ANTI_ADDICTION_ID_AUTH_URL = getOnlineUrl(UrlKeySqPlatform.URL_KEY_ANTI_ADDICTION_ID_AUTH, ANTI_ADDICTION_ID_AUTH_URL);

        //生成订单、确认订单
        M_PAY_ORDER = getOnlineUrl(UrlKeySqPlatform.URL_KEY_ORDER, M_PAY_ORDER);
        S_PAY_ORDER = getOnlineUrl(UrlKeySqPlatform.URL_KEY_SORDER, S_PAY_ORDER);
        URL_VERIFY_PAY = getOnlineUrl(UrlKeySqPlatform.URL_KEY_VERIFY_PAY, URL_VERIFY_PAY);
        URL_VERIFY_PAY_ONESTORE = getOnlineUrl(UrlKeySqPlatform.URL_KEY_VERIFY_PAY_ONESTORE, URL_VERIFY_PAY_ONESTORE);
        URL_VERIFY_PAY_SAMSUNG = getOnlineUrl(UrlKeySqPlatform.URL_KEY_VERIFY_PAY_SAMSUNG, URL_VERIFY_PAY_SAMSUNG);
        URL_VERIFY_PAY_AMAZON = getOnlineUrl(UrlKeySqPlatform.URL_KEY_VERIFY_PAY_AMAZON, URL_VERIFY_PAY_AMAZON);
        URL_VERIFY_PAY_HUAWEI = getOnlineUrl(UrlKeySqPlatform.URL_KEY_VERIFY_PAY_HUAWEI, URL_VERIFY_PAY_HUAWEI);
        URL_VERIFY_PAY_XIAOMI = getOnlineUrl(UrlKeySqPlatform.URL_KEY_VERIFY_PAY_XIAOMI, URL_VERIFY_PAY_XIAOMI);
        URL_SDK_FINDORDER = getOnlineUrl(UrlKeySqPlatform.URL_KEY_ORDER_SEARCH, URL_SDK_FINDORDER);
        URL_CONFIG_AGE = getOnlineUrl(UrlKeySqPlatform.URL_KEY_CONFIG_AGE, URL_CONFIG_AGE);
        URL_USERFILES_AGE_BIND = getOnlineUrl(UrlKeySqPlatform.URL_KEY_USERFILES_AGE_BIND, URL_USERFILES_AGE_BIND);
        // This field is looked up with a string literal instead of a key constant, so renaming the
        // server key means editing this literal.
        URL_USERFILES_RECHARGE = getOnlineUrl("userfiles_recharge_url", URL_USERFILES_RECHARGE);
        URL_PAYWAY_LIST = getOnlineUrl(UrlKeySqPlatform.URL_KEY_PAYWAY_LIST, URL_PAYWAY_LIST);
        URL_GPP_ORDER = getOnlineUrl(UrlKeySqPlatform.URL_KEY_GPP_ORDER, URL_GPP_ORDER);
        // The fallback here is whatever setUpHost chose, or the initializer if setUpHost never
        // ran, because updateUrlHost does set this field.
        CUSTOMER_SERVICE_V3 = getOnlineUrl(UrlKeySqPlatform.URL_KEY_CUSTOMER_SERVICE_V3, CUSTOMER_SERVICE_V3);
        CUSTOMER_SERVICE_BAN = getOnlineUrl(UrlKeySqPlatform.URL_KEY_CUSTOMER_SERVICE_BAN, CUSTOMER_SERVICE_BAN);
        // Falls back to the hard-coded initializer address, since nothing host-based is ever
        // assigned to this field.
        URL_ACCOUNT_DELETE = getOnlineUrl(UrlKeySqPlatform.URL_KEY_ACCOUNT_DELETE, URL_ACCOUNT_DELETE);
        URL_ACTIVITY_SHARING = getOnlineUrl(UrlKeySqPlatform.URL_KEY_ACTIVITY_SHARING, URL_ACTIVITY_SHARING);
        URL_DM_SHARE_LIST = getOnlineUrl(UrlKeySqPlatform.URL_KEY_DM_SHARE_LIST, URL_DM_SHARE_LIST);
        URL_DM_SHARE_CONTENT = getOnlineUrl(UrlKeySqPlatform.URL_KEY_DM_SHARE_CONTENT, URL_DM_SHARE_CONTENT);
        URL_DM_SHARE_REPORT = getOnlineUrl(UrlKeySqPlatform.URL_KEY_DM_SHARE_REPORT, URL_DM_SHARE_REPORT);
        URL_PLATFORM_REPORT = getOnlineUrl(UrlKeySqPlatform.URL_KEY_PLATFORM_REPORT, URL_PLATFORM_REPORT);
        URL_DYNAMIC_API = getOnlineUrl(UrlKeySqPlatform.URL_KEY_DYNAMIC_API, URL_DYNAMIC_API);
        URL_PAY_PRODUCT = getOnlineUrl(UrlKeySqPlatform.URL_KEY_PAY_PRODUCT, URL_PAY_PRODUCT);
        URL_BIND_FIREBASE_TOKEN = getOnlineUrl(UrlKeySqPlatform.URL_KEY_BIND_FIREBASE_TOKEN, URL_BIND_FIREBASE_TOKEN);
        URL_AGE_APPROPRIATE = getOnlineUrl(UrlKeySqPlatform.URL_KEY_AGE_APPROPRIATE, URL_AGE_APPROPRIATE);
        URL_POPUP_ACTIVE = getOnlineUrl(UrlKeySqPlatform.URL_KEY_POPUP_ACTIVE, URL_POPUP_ACTIVE);
        URL_POPUP_LOGIN = getOnlineUrl(UrlKeySqPlatform.URL_KEY_POPUP_LOGIN, URL_POPUP_LOGIN);
        URL_POPUP_ENTER = getOnlineUrl(UrlKeySqPlatform.URL_KEY_POPUP_ENTER, URL_POPUP_ENTER);
        URL_POPUP_ORDER = getOnlineUrl(UrlKeySqPlatform.URL_KEY_POPUP_ORDER, URL_POPUP_ORDER);
        URL_POPUP_RECHARGE = getOnlineUrl(UrlKeySqPlatform.URL_KEY_POPUP_RECHARGE, URL_POPUP_RECHARGE);
        URL_PRIVACY_CONFIRM = getOnlineUrl(UrlKeySqPlatform.URL_KEY_PRIVACY_CONFIRM, URL_PRIVACY_CONFIRM);
        URL_PUSH_CONFIRM = getOnlineUrl(UrlKeySqPlatform.URL_KEY_PUSH_CONFIRM, URL_PUSH_CONFIRM);
        URL_FLOAT_WINDOW_CONFIG = getOnlineUrl(UrlKeySqPlatform.URL_KEY_FLOAT_WINDOW_CONFIG, URL_FLOAT_WINDOW_CONFIG);
        URL_RED_DOT_GET = getOnlineUrl(UrlKeySqPlatform.URL_KEY_RED_DOT_GET, URL_RED_DOT_GET);
        URL_RED_DOT_CALLBACK = getOnlineUrl(UrlKeySqPlatform.URL_KEY_RED_DOT_CALLBACK, URL_RED_DOT_CALLBACK);
    }

    //优先取在线下发的地址，否则用默认值，默认值为空时返回"empty"
    protected static String getOnlineUrl(String key, String defaultValue) {
        // A missing key gives null, which TextUtils.isEmpty treats the same as an empty string.
        String value = ONLINE_URL_MAP.get(key);
        // An empty or null fallback is replaced with the text "empty", so this method never
        // returns null or an empty string. Callers receive that text instead of a usable address.
        if (TextUtils.isEmpty(defaultValue)) {
            defaultValue = "empty";
        }
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /**
     * Must run before the first updateUrlWhenActive. Otherwise update turns unset fields into
     * "empty", and a later call here overwrites any online values. It reads the bean the shared
     * data singleton holds and exits, logging, if that bean is absent.
     */
    public static void setUpHost() {
        MultiConfigBean multiConfigBean = SqSdkCommonDataRam.getInstance().getMultiConfig();
        // With no config, nothing is assigned, so the address fields keep their previous values,
        // which is null for all fields without an initializer.
        if (null == multiConfigBean) {
            SqLogUtil.e("请检查是否在assets/multiconfig文件是否存在！");
            return;
        }
        if (null != multiConfigBean.host) updateUrlHost(multiConfigBean.host);
        else SqLogUtil.e("请检查是否在assets/multiconfig文件中正确配置域名！");
    }

    /**
     * Unconditionally rebuilds every host-based address, discarding any value that update applied
     * earlier for these fields.
     */
    private static void updateUrlHost(String host) {
        SqLogUtil.i("【Http】主域名:" + host);
        String host_init = "https://sdk-api." + host;
        URL_M_INIT = host_init + "/sdk/v1/active/m";
        URL_PRE_INIT_ANNOUNCEMENTS = host_init + "/sdk/v1/platform/pre_init/announcement";
        URL_S_INIT_NEW = host_init + "/sdk/v1/active/s";
        REG = host_init + "/sdk/v1/user/register";
        URL_EXIST_USER_FILES = host_init + "/sdk/v1/user/is_exist_user_files";
        LOGIN = host_init + "/sdk/v1/user/login";
        BIND = host_init + "/sdk/v1/user/bind";
        BIND_LIST = host_init + "/sdk/v1/user/bind/list";
        UNBIND = host_init + "/sdk/v1/user/bind/delete";
        OAUTH_LOGIN = host_init + "/sdk/v1/user/guest/oauth/login";
        OAUTH_PGS_LOGIN = host_init + "/sdk/v1/user/pgs/login";
        OAUTH_PGS_BIND = host_init + "/sdk/v1/user/pgs/bind";
        OAUTH_PGS_CHECK_BIND = host_init + "/sdk/v1/user/pgs/check_bind";
        OAUTH_PGS_SESSION_REPORT = host_init + "/sdk/v1/user/pgs/restore_progress";
        GUEST_REG = host_init + "/sdk/v1/user/guest/register";
        RESETPWD = host_init + "/sdk/v1/user/password/reset";
        COMPLETE_INFO = host_init + "/sdk/v1/user/guest/complete_info";
        CONFIG_PHONE = host_init + "/sdk/v1/platform/config/phone";
        SAFETYBIND_SEND = host_init + "/sdk/v1/user/safetyBind/send";
        SAFETYBIND_VERIFY = host_init + "/sdk/v1/user/safetyBind/verify";
        SAFETYBIND_LIST = host_init + "/sdk/v1/user/safetyBind/list";
        SAFETYBIND_BIND = host_init + "/sdk/v1/user/safetyBind/bind";
        SAFETYBIND_UNBIND = host_init + "/sdk/v1/user/safetyBind/delete";
        SAFETYBIND_RESETPWD = host_init + "/sdk/v1/user/safetyBind/password/reset";
        ACCOUNT_SAFETYBIND_LIST = host_init + "/sdk/v1/user/account/safetyBind/list";
        URL_ACTIVITY_SHARING = host_init + "/sdk/v1/activity/sharing";
        URL_DM_SHARE_LIST = host_init + "/sdk/v1/dm/share/list";
        URL_DM_SHARE_CONTENT = host_init + "/sdk/v1/dm/share/content";
        URL_DM_SHARE_REPORT = host_init + "/sdk/v1/dm/share/report";
        M_PAY_ORDER = host_init + "/sdk/v1/order/create";
        S_PAY_ORDER = host_init + "/sdk/v1/order/confirm";
        URL_VERIFY_PAY = host_init + "/sdk/v1/order/verify/googlepay";
        URL_VERIFY_PAY_ONESTORE = host_init + "/sdk/v1/order/verify/onestore";
        URL_VERIFY_PAY_SAMSUNG = host_init + "/sdk/v1/order/verify/samsung";
        URL_VERIFY_PAY_AMAZON = host_init + "/sdk/v1/order/verify/amazon";
        URL_VERIFY_PAY_HUAWEI = host_init + "/sdk/v1/order/verify/huawei";
        URL_VERIFY_PAY_XIAOMI = host_init + "/sdk/v1/order/verify/xiaomi";
        URL_SDK_FINDORDER = host_init + "/sdk/v1/order/search";
        URL_CONFIG_AGE = host_init + "/sdk/v1/platform/config/age";
        URL_USERFILES_AGE_BIND = host_init + "/sdk/v1/userfiles/age/bind";
        URL_USERFILES_RECHARGE = host_init + "/sdk/v1/userfiles/recharge";
        URL_PAYWAY_LIST = host_init + "/sdk/v1/order/payway/list";
        URL_GPP_ORDER = host_init + "/sdk/v1/order/google_points_order_create";
        URL_PLATFORM_REPORT = host_init + "/sdk/v1/report/event";
        // This is an exact, case-sensitive string match. A host with different casing or an added
        // subdomain takes the else branch.
        if (host.equals("sdkvendor.example")) {
            CUSTOMER_SERVICE_V3 = "https://www.sdkvendor.example/CustomerService/roleList";
        } else {
            CUSTOMER_SERVICE_V3 = "https://user.gamesite.example/service/roleList";
        }
        // Unlike CUSTOMER_SERVICE_V3, this and every other address here share the same sdk-api
        // base, so changing the host moves all of them together.
        URL_DYNAMIC_API = host_init + "/sdk/v1/cp/api_forward";

        // The fields assigned from here to the end of the method also have keys in update, so a
        // non-empty online value for any of them replaces these defaults once an activation
        // response is merged.
        URL_PAY_PRODUCT = host_init + "/sdk/v1/order/pay_app_product/list";
        //上报firebase的token
        URL_BIND_FIREBASE_TOKEN = host_init + "/sdk/v1/push/firebase/bind";
        //适龄提示配置
        URL_AGE_APPROPRIATE = host_init + "/sdk/v1/platform/config/age_appropriate";
        //活动弹窗
        URL_POPUP_ACTIVE = host_init + "/sdk/v1/popups/active";
        //登陆弹窗
        URL_POPUP_LOGIN = host_init + "/sdk/v1/popups/login";
        //进入游戏弹窗
        URL_POPUP_ENTER = host_init + "/sdk/v1/popups/enter";
        //订单状态弹窗
        URL_POPUP_ORDER = host_init + "/sdk/v1/popups/order";
        //充值弹窗
        URL_POPUP_RECHARGE = host_init + "/sdk/v1/popups/recharge";
        // 隐私协议上报
        URL_PRIVACY_CONFIRM = host_init + "/sdk/v1/userfiles/agreement/confirm_privacy";
        // push协议上报
        URL_PUSH_CONFIRM = host_init + "/sdk/v1/userfiles/agreement/confirm_push";

        //获取悬浮窗配置
        URL_FLOAT_WINDOW_CONFIG = host_init + "/sdk/v1/platform/config/float_window";
        //获取平台红点信息
        URL_RED_DOT_GET = host_init + "/sdk/v1/common_red_dot/get";
        //平台红点回调
        URL_RED_DOT_CALLBACK = host_init + "/sdk/v1/common_red_dot/callback";
    }

}
