/*
 * Shows an authentication web page in a full-screen, non-cancelable dialog and turns the page's
 * JavaScript calls into one success or failure result for the caller. The page talks back through
 * two bridges: ToolsJsApi, which sends a JSON result code, and GamotaJsApi, which signals
 * completion with no payload. Each exit path (a bridge call, close() or closeByCancel()) first
 * dismisses the dialog and then reports through uiCallback. uiCallback lets only the first result
 * through and delivers it on the main thread.
 */
package com.privoza.login.auth

import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.webkit.JavascriptInterface
import com.sq.sdk.tool.util.ThreadHelper
import com.sq.tool.logger.SQLog
import com.sq.webview.SQBaseJSInterface
import com.cyrelia.common.other.BaseJsObj
import com.cyrelia.common.other.UrlUtil
import com.cyrelia.common.ui.dialog.FullWebViewDialog
import com.cyrelia.common.util.SQContextWrapper
import com.cyrelia.common.util.StatusBarUtil
import org.json.JSONObject

class AuthDialog(context: Context, cb: AuthCallBack?) : FullWebViewDialog(
    context
) {
    /**
     * Wraps the caller's callback once; if cb is null, results are still consumed but reach no
     * one.
     */
    private val uiCallback: AuthCallBack = UIAuthCallBack.wrap(cb)

    override fun getJsInterface(): BaseJsObj? {
        return ToolsJsApi(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(false) // 不允许点外部关闭
        // Black at alpha 0x99 (153 of 255, about 60% opaque).
        mWebView.setBackgroundColor(0x99000000.toInt()) // 半透明背景
        // Hides the system UI again each time its visibility changes, so the bars do not stay
        // visible over the page.
        mWebView.setOnSystemUiVisibilityChangeListener {
            StatusBarUtil.hideSystemUI(
                window
            )
        }
        // Registered in addition to the ToolsJsApi that getJsInterface supplies, so the page can
        // use both bridges.
        addJavascriptInterface(GamotaJsApi(context))
    }

    /**
     * Reports ERROR_WEB_LOAD (7001) with an empty message; because the message is empty,
     * DealAuthManager shows no toast for it.
     */
    override fun close() {
        SQLog.w("${TAG}关闭页面")
        dismiss()
        uiCallback.onFailed(AuthCallBack.ERROR_WEB_LOAD, "")
    }

    /**
     * Logs only, so a confirm from the page neither dismisses the dialog nor reports a result.
     */
    override fun confirm() {
        SQLog.w("${TAG}不能通过Js#confirm关闭页面")
    }

    /**
     * 用户取消时关闭Dialog
     */
    fun closeByCancel() {
        SQLog.w("${TAG}关闭页面")
        dismiss()
        uiCallback.onFailed(AuthCallBack.USER_CANCEL, "")
    }

    /**
     * Adds the common web parameters first and then the token; only the URL without the token is
     * logged.
     */
    fun setUrl(url: String, token: String) {
        val webUrl = UrlUtil.constructWebUrlParam(SQContextWrapper.getApplicationContext(), url)
        mUrl = UrlUtil.constructUrlParam(webUrl, hashMapOf("token" to token))
        SQLog.w("${TAG}替换链接token")
        SQLog.i("${TAG}实名认证链接: $webUrl")
    }

    /**
     * Uses the URL exactly as given, with no parameters added.
     */
    fun setJumpUrl(url: String) {
        mUrl = url
        SQLog.w("${TAG}setJumpUrl url: $url")
    }

    fun setTitleCloseListener(listener: View.OnClickListener) {
        mWebView.setTitleCloseListener(listener)
    }

    /**
     * 基本保证success和failed只回调一次, 但不保证没有成功回调后再收到失败回调的情况
     */
    interface AuthCallBack {
        fun onSuccess()

        /**
         * @param code 具体错误码
         * @param msg  错误信息
         */
        fun onFailed(code: Int, msg: String)

        companion object {
            // 用户取消(关闭)防沉迷认证弹窗
            const val USER_CANCEL: Int = 7000

            // 防沉迷认证页面框架异常
            const val ERROR_WEB_LOAD: Int = 7001
        }
    }

    /**
     * Acts as a first-result-wins gate: success and failure share one flag, so whichever arrives
     * second is dropped.
     */
    class UIAuthCallBack(private val real: AuthCallBack?) : AuthCallBack {
        @Volatile
        var hasCallback = false
        override fun onSuccess() {
            if (hasCallback) {
                return
            }
            // The flag is set before the null check, so the single result is used up even without
            // a delegate.
            hasCallback = true

            if (real == null) {
                return
            }

            // JavascriptInterface methods run on a WebView background thread, so bridge results
            // take the posting branch.
            if (isMainThread) {
                real.onSuccess()
            } else {
                ThreadHelper.getInstance().postRunInUiThread { real.onSuccess() }
            }
        }

        override fun onFailed(code: Int, msg: String) {
            if (hasCallback) {
                return
            }
            hasCallback = true

            if (real == null) {
                return
            }

            if (isMainThread) {
                real.onFailed(code, msg)
            } else {
                ThreadHelper.getInstance().postRunInUiThread { real.onFailed(code, msg) }
            }
        }

        /**
         * 当前是否为主线程
         */
        private val isMainThread: Boolean
            get() = Looper.getMainLooper() == Looper.myLooper()

        companion object {
            fun wrap(callback: AuthCallBack?): AuthCallBack {
                // Returns an existing wrapper as is, so a result is never gated twice.
                return if (callback is UIAuthCallBack) {
                    callback
                } else {
                    UIAuthCallBack(callback)
                }
            }
        }
    }

    inner class ToolsJsApi(context: Context) : BaseJsObj(context) {
        @JavascriptInterface
        fun infoCollectionConfirm(jsonStr: String?) {
            // An empty or null payload is ignored, and the dialog stays open without reporting
            // anything.
            if (jsonStr.isNullOrEmpty()) {
                SQLog.w("${TAG}js回调空json, 忽略")
                return
            }
            SQLog.w("${TAG}js回调json: $jsonStr")
            try {
                // A missing or non-integer "code", or malformed JSON, throws and is caught below,
                // which leaves the dialog open.
                val json = JSONObject(jsonStr)
                val code = json.getInt("code")
                when (code) {
                    1 -> {
                        SQLog.i("${TAG}防沉迷认证成功")
                        dismiss()
                        uiCallback.onSuccess()
                        return
                    }

                    2 -> {
                        SQLog.w("${TAG}取消防沉迷认证")
                        dismiss()
                        val msg = json.optString("msg")
                        // optString yields "" when "msg" is absent, so the cancel may carry an
                        // empty message.
                        uiCallback.onFailed(AuthCallBack.USER_CANCEL, msg)
                        return
                    }

                    else -> {
                        var msg = json.optString("msg")
                        // Example: {"code":5} reports onFailed(5, "unknown error").
                        if (msg.isNullOrEmpty()) {
                            msg = "unknown error"
                        }
                        SQLog.w("${TAG}实名认证失败, code=$code, msg=$msg")
                        dismiss()
                        uiCallback.onFailed(code, msg)
                        return
                    }
                }
            } catch (e: Exception) {
                // 忽略错误
                SQLog.w("${TAG}js回调无效json, 忽略")
            }
        }
    }

    inner class GamotaJsApi(context: Context) : SQBaseJSInterface("webkit", context) {
        @JavascriptInterface
        fun gmoCloseScreen() {
            SQLog.i("${TAG}Gamota信息收集完成")
            dismiss()
            uiCallback.onSuccess()
        }
    }

    companion object {
        const val TAG = "【Login Auth】"
    }
}
