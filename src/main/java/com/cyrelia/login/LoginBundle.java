/*
 * Collects a login result into a bundle by copying fields from user info, a login type, an error
 * and a login-method number under the keys declared in LoginResultListener. Every put returns this
 * so calls can be chained, and a null argument adds nothing.
 */
package com.cyrelia.login;

import com.cyrelia.common.base.LoginType;
import com.cyrelia.common.base.SqError;
import com.cyrelia.common.user.IUserInfo;
import com.cyrelia.common.util.BundleDelegate;

public class LoginBundle extends BundleDelegate {

    public LoginBundle put(IUserInfo info) {
        if (info != null) {
            // The login_type key is written here and again by put(LoginType), so whichever of the
            // two runs last decides the stored value.
            putString(LoginResultListener.BUNDLE_KEY_LOGIN_TYPE, info.getType());
            putString(LoginResultListener.BUNDLE_KEY_USER_ID, info.getUid());
            putString(LoginResultListener.BUNDLE_KEY_TOKEN, info.getToken());
        }
        return this;
    }

    public LoginBundle put(LoginType type) {
        if (type != null) {
            // The numeric code is stored as a decimal string, e.g. code 3 becomes "3", so readers
            // must parse it back.
            putString(LoginResultListener.BUNDLE_KEY_LOGIN_CODE, String.valueOf(type.code));
            putString(LoginResultListener.BUNDLE_KEY_LOGIN_TYPE, type.name);
        }
        return this;
    }

    public LoginBundle put(SqError e) {
        if (e != null) {
            putString(LoginResultListener.BUNDLE_KEY_ERROR_MSG, e.msg);
            // Both codes are stored as strings; the sub entries carry the error's origin message
            // and code next to its own.
            putString(LoginResultListener.BUNDLE_KEY_ERROR_CODE, String.valueOf(e.code));
            putString(LoginResultListener.BUNDLE_KEY_ERROR_SUB_MSG, e.originMsg);
            putString(LoginResultListener.BUNDLE_KEY_ERROR_SUB_CODE, String.valueOf(e.originCode));
        }
        return this;
    }

    public LoginBundle put(int loginMethodType) {
        // Unlike the other entries this is stored as an int, so it must be read with getInt.
        putInt(LoginResultListener.BUNDLE_KEY_LOGIN_METHOD_TYPE, loginMethodType);
        return this;
    }
}
