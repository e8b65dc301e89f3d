/*
 * Decides whether the logged-in user must pass anti-addiction authentication and, if so, shows
 * AuthDialog and handles what it reports. Both public entry points go through baseAuthLogic. It
 * skips the check while a dialog is already showing, sends a POST with the user token and role
 * details, and opens the dialog from the response. The authDialog field is the state shared
 * between these steps. In the normal flow a failure is reported, shown as a toast and logs the
 * user out. In update mode the same failure is only logged.
 */
package com.privoza.login.auth

import com.sq.tool.logger.SQLog
import com.sqnetwork.voly.VolleyError
import com.cyrelia.common.base.AntiAddictionType
import com.cyrelia.common.data.bean.RoleInfoBean
import com.cyrelia.common.data.bean.SqAntiAddictionBean
import com.cyrelia.common.exception.BuglessAction
import com.cyrelia.common.exception.BuglessActionType
import com.cyrelia.common.net.UrlSqPlatform
import com.cyrelia.common.net.error.RequestException
import com.cyrelia.common.net.sq.SqHttpCallback
import com.cyrelia.common.net.sq.SqRequest
import com.cyrelia.common.ui.widget.ToastView
import com.cyrelia.common.user.UserInfoManager
import com.cyrelia.common.util.SqAtyRef
import com.cyrelia.login.SqLoginError
import com.cyrelia.login.report.AuthReporter
import org.json.JSONObject

class DealAuthManager {
    /**
     * Holds the latest dialog; it is replaced on each show and not cleared on dismiss, so the
     * guards check isShowing rather than null.
     */
    private var authDialog: AuthDialog? = null
    /**
     * Opens the dialog only when the server says the user is not authenticated, and a failure logs
     * the user out.
     */
    fun handleAntiVerification(roleInfo: RoleInfoBean) {
        baseAuthLogic(roleInfo, false)
    }

    /**
     * Opens the dialog even for users who are already authenticated, and a failure does not log
     * them out.
     */
    fun updateAuthInfo(roleInfo: RoleInfoBean) {
        baseAuthLogic(roleInfo, true)
    }

    private fun baseAuthLogic(roleInfo: RoleInfoBean, updateAuth: Boolean) {
        if (authDialog?.isShowing == true) {
            SQLog.d("${TAG}防沉迷弹窗正在显示，无需再次打开")
            return
        }
        // Both the enable flag and the FUNTAP2 type are required; otherwise no request is sent at
        // all.
        if (SqAntiAddictionBean.getInstance().idAuthEnable && AntiAddictionType.FUNTAP2 == SqAntiAddictionBean.getInstance().idAuthType) {
            requestAuthConfig(
                roleInfo,
                AntiAddictionType.FUNTAP2.name,
                object : SqHttpCallback<JSONObject?>() {
                    override fun onSuccess(data: JSONObject?) {
                        // A null response or a missing "is_authed" counts as authenticated.
                        // Example: {"is_authed":false,"id_auth_web_url":"u"} with updateAuth false
                        // leads to showAuthDialog("u", false), while a null data object only logs.
                        val authed = data?.optBoolean("is_authed", true) ?: true
                        if (updateAuth || !authed) {
                            // A missing URL becomes "", and the dialog still opens with it.
                            val authWebUrl = data?.optString("id_auth_web_url") ?: ""
                            // The type is read again when the response arrives, so a change after
                            // the request suppresses the dialog.
                            if (AntiAddictionType.FUNTAP2 == SqAntiAddictionBean.getInstance().idAuthType) {
                                SQLog.d(TAG + "需要FunTap防沉迷认证, 打开防沉迷认证页: " + authWebUrl)
                                showAuthDialog(authWebUrl, updateAuth)
                            } else {
                                SQLog.w("${TAG}需要防沉迷认证, 但无配置渠道, 忽略")
                            }
                        } else {
                            SQLog.d("${TAG}无需防沉迷认证")
                        }
                    }

                    // A server error reports the exception and shows a toast, but opens no dialog
                    // and does not log the user out.
                    override fun onServerError(code: Int, msg: String?) {
                        SQLog.w("${TAG}防沉迷认证配置请求失败, code=$code, msg=$msg")
                        BuglessAction.reportCatchException(
                            RequestException(),
                            SqHttpCallback.wrapStr(code, msg),
                            BuglessActionType.ACCOUNT_AUTH
                        )
                        showToast(msg)
                    }

                    // A network failure is handled the same way, using the message from the
                    // request layer.
                    override fun onRequestError(
                        code: Int,
                        errorMsg: String?,
                        error: VolleyError
                    ) {
                        SQLog.e("${TAG}防沉迷认证配置请求异常, code=$code, msg=$errorMsg")
                        BuglessAction.reportCatchException(
                            error,
                            errorMsg,
                            BuglessActionType.ACCOUNT_AUTH
                        )
                        showToast(errorMsg)
                    }
                })
        } else {
            // 不需要防沉迷认证
            SQLog.d("${TAG}登录成功, 无需防沉迷认证")
        }
    }

    fun showAuthDialog(authUrl: String?, updateAuth: Boolean) {
        SQLog.d(TAG + "需要防沉迷认证, 打开防沉迷认证页: " + authUrl)
        val activity = SqAtyRef.getInstance().activity
        // Returns without a dialog and without calling either outcome, so the caller's flow simply
        // continues.
        if (activity == null || activity.isDestroyed) {
            SQLog.w("${TAG}activity异常, 无法打开弹窗, 回调登录成功")
            return
        }
        // The old dialog is dismissed directly, not through close(), so it reports no result
        // before being replaced.
        if (authDialog?.isShowing == true) {
            authDialog!!.dismiss()
            authDialog = null
        }
        // AuthDialog wraps this callback, so it fires at most once and on the main thread.
        authDialog = AuthDialog(activity, object : AuthDialog.AuthCallBack {
            // Success only sends an analytics event; login state is left unchanged.
            override fun onSuccess() {
                SQLog.i("${TAG}防沉迷认证成功, 回调登录成功")
                AuthReporter.reportAuthPageSuccess()
            }

            override fun onFailed(code: Int, msg: String) {
                // Codes are compared with AuthDialog's constants, so the dialog must report the
                // same values. For example, 7001 maps to ERROR_AUTH_WEB_LOAD and any unlisted code
                // maps to ERROR_AUTH_OTHER with the server msg.
                val error = when (code) {
                    // A cancel has no error type of its own: it shares ERROR_AUTH_OTHER with a
                    // fixed message and keeps the original code and msg.
                    AuthDialog.AuthCallBack.USER_CANCEL -> {
                        SqLoginError(
                            SqLoginError.ERROR_AUTH_OTHER,
                            "取消防沉迷认证", code, msg
                        )
                    }

                    AuthDialog.AuthCallBack.ERROR_WEB_LOAD -> {
                        SqLoginError(
                            SqLoginError.ERROR_AUTH_WEB_LOAD,
                            "防沉迷认证页面异常", code, msg
                        )
                    }

                    else -> {
                        SqLoginError(SqLoginError.ERROR_AUTH_OTHER, msg, code, msg)
                    }
                }
                // The mapped error is used only for the log line; the report and toast use the raw
                // code and msg.
                if (!updateAuth) {
                    SQLog.w("${TAG}防沉迷认证失败, 回调登录失败: code=${error.code}, msg=${error.msg}")
                    reportFailed(code, msg)
                    // showToast skips empty messages, so a failure reported by close() shows no
                    // toast.
                    showToast(msg)

                    onAuthFail()
                } else {
                    SQLog.w("${TAG}取消信息更新")
                }
            }
        })
        // setJumpUrl is used instead of setUrl, so no token or common parameters are added to the
        // server-given URL.
        authDialog!!.setJumpUrl(authUrl ?: "")
        val authProperty = HashMap<String, Any?>()
        authProperty["url"] = authUrl
        // The show event is recorded before show() is called, including when the URL is empty.
        AuthReporter.reportAuthPageShow(authProperty)
        authDialog!!.show()
    }

    fun reportFailed(code: Int, msg: String?) {
        val authProperty = HashMap<String, Any?>()
        authProperty["error_code"] = code
        authProperty["reason"] = msg
        // Only 7000 counts as a cancel; every other code, including 7001, is reported as a
        // failure.
        if (code == AuthDialog.AuthCallBack.USER_CANCEL) {
            AuthReporter.reportAuthPageCancel(authProperty)
        } else {
            AuthReporter.reportAuthPageFail(authProperty)
        }
    }

    /**
     * Logging out and clearing the remembered user forces a fresh login after a failed
     * authentication.
     */
    fun onAuthFail() {
        UserInfoManager.getInstance().logout()
        UserInfoManager.getInstance().clearLastUser()
    }

    private fun requestAuthConfig(
        roleInfo: RoleInfoBean,
        authType: String,
        callback: SqHttpCallback<JSONObject?>?
    ) {
        try {
            val currentUser = UserInfoManager.getInstance().currentUser
            // With no current user the request is still sent, with an empty token.
            val userToken = if (currentUser != null) currentUser.token else ""
            // Example payload:
            // {"os":"android","server_id":…,"server_name":…,"character_id":…,"character_name":…},
            // sent as a string parameter.
            val extObj = JSONObject()
            extObj.put("os", "android")
            extObj.put("server_id", roleInfo.getServerId())
            extObj.put("server_name", roleInfo.getServerName())
            extObj.put("character_id", roleInfo.getRoleId())
            extObj.put("character_name", roleInfo.getRoleName())
            SqRequest.of(UrlSqPlatform.ANTI_ADDICTION_IS_USER_AUTHED)
                .addParam("user_token", userToken)
                .addParam("id_auth_type", authType)
                .addParam("id_auth_channel_ext", extObj.toString())
                .post(callback)
        } catch (e: Exception) {
            // If building or sending the request throws, the error is only logged and the callback
            // is never invoked.
            SQLog.e(TAG + "requestAuthConfig error: " + e.message)
        }
    }

    fun showToast(msg: String?) {
        val activity = SqAtyRef.getInstance().activity
        // Does nothing without a live activity or when msg is null or empty.
        if (activity == null || activity.isDestroyed || msg.isNullOrEmpty()) {
            return
        }
        ToastView.show(activity, msg)
    }

    companion object {
        private const val TAG = "---DealAuthManager---"

        /**
         * A shared instance; the constructor stays public, and the showing-dialog guard applies to
         * each instance separately.
         */
        val instance = DealAuthManager()
    }
}
