/*
 * Runs direct-message sharing for a game spot. It checks the inputs, fetches the DM platform list
 * from the server, and then either shares straight to a single platform or shows a picker dialog.
 * Each chosen path fetches share content for one platform code. That content goes to
 * SqShareManager as a link, or to the Android system chooser when the "more" item is picked. Every
 * outcome reaches the caller's IShare.Callback under the name "sqmsg", and analytics events are
 * reported at each step. The object holds no mutable state; activity, gameSpot and callback travel
 * through lambda and callback captures.
 */
package com.cyrelia.sqchannel.share

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.sq.channel.sq.R
import com.sq.hwsocial.platform.share.IShare
import com.sq.sdk.tool.util.SqLogUtil
import com.sqnetwork.voly.VolleyError
import com.cyrelia.common.constants.SqShareError
import com.cyrelia.common.data.share.IShareMedia
import com.cyrelia.common.data.share.ShareContentType
import com.cyrelia.common.data.share.ShareDmBean
import com.cyrelia.common.data.share.ShareWebBean
import com.cyrelia.common.net.sq.SqHttpCallback
import com.cyrelia.common.report.EventReporter
import com.cyrelia.common.ui.widget.ToastView
import com.cyrelia.common.user.UserInfoManager
import com.cyrelia.common.util.SqAtyRef
import com.cyrelia.share.ShareHttpHelper
import com.cyrelia.share.SqShareManager
import com.cyrelia.sqchannel.ui.DmShareDialog
import java.util.Locale

/**
 * 私讯分享管理器
 */
object DmShareManager {

    private const val TAG = "【DM Share】"

    /**
     * This server code marks the "more" entry, not a real platform; parseDmShareList turns it into
     * the system-chooser item.
     */
    private const val DM_CODE_OTHER = "other"
    /**
     * This name is passed to callbacks and matched by isDmPlatform, ignoring case.
     */
    private const val PLATFORM_DM = "sqmsg"

    /**
     * These are the request_type values for dmshare_request_fail: 0 when the platform list fetch
     * fails, 1 when a content fetch fails.
     */
    private const val REQUEST_TYPE_LIST = 0
    private const val REQUEST_TYPE_CONTENT = 1

    /**
     * These are the app_type values in analytics; APP_TYPE_SYSTEM is used only for the chooser
     * reached through the "more" item.
     */
    private const val APP_TYPE_WHATSAPP = 1
    private const val APP_TYPE_MESSENGER = 2
    private const val APP_TYPE_KAKAO = 3
    private const val APP_TYPE_LINE = 4
    private const val APP_TYPE_SYSTEM = 5
    private const val APP_TYPE_FACEBOOK = 6

    /**
     * These are the numeric cancel_type values that reportPanelCancel maps from
     * DmShareDialog.CancelType.
     */
    private const val CANCEL_TYPE_TAP_OUTSIDE = 0
    private const val CANCEL_TYPE_CLOSE_BUTTON = 1

    private const val EVENT_ENTRY_CLICK = "dmshare_entry_click"
    private const val EVENT_PANEL_VIEW = "dmshare_panel_view"
    private const val EVENT_CHANNEL_CLICK = "dmshare_channel_click"
    private const val EVENT_REQUEST_FAIL = "dmshare_request_fail"
    private const val EVENT_INVOKE_RESULT = "dmshare_invoke_result"
    private const val EVENT_PANEL_CANCEL = "dmshare_panel_cancel"
    private const val EVENT_COMPLETE = "dmshare_complete"

    /**
     * Returns true for "sqmsg" in any letter case, such as "SQMSG", and false for null.
     */
    @JvmStatic
    fun isDmPlatform(platform: String?): Boolean {
        return PLATFORM_DM.equals(platform, ignoreCase = true)
    }

    /**
     * Any media that is not a ShareDmBean becomes a null gameSpot, which the other overload
     * rejects with CONTENT_INVALID.
     */
    @JvmStatic
    fun share(
        activity: Activity,
        shareMedia: IShareMedia?,
        callback: IShare.Callback?
    ) {
        share(activity, (shareMedia as? ShareDmBean)?.getGameSpot(), callback)
    }

    @JvmStatic
    fun share(
        activity: Activity,
        gameSpot: String?,
        callback: IShare.Callback?
    ) {
        // The entry click is reported before any check, so attempts that are rejected are counted
        // too; a null gameSpot is reported as "".
        reportEvent(EVENT_ENTRY_CLICK, mapOf("placement" to (gameSpot ?: "")))

        // A finishing activity returns silently, and the callback is never called.
        if (activity.isFinishing) {
            return
        }
        if (gameSpot.isNullOrBlank()) {
            onError(activity, callback, SqShareError.CONTENT_INVALID, "gameSpot is empty")
            return
        }
        // A current role is required before any network request is made.
        if (UserInfoManager.getInstance().getCurrentRoleInfo() == null) {
            onError(activity, callback, SqShareError.CONTENT_INVALID, "current role is empty")
            return
        }

        ShareHttpHelper.requestShareList(gameSpot, object : SqHttpCallback<ShareHttpHelper.ShareListBean>() {
            override fun onSuccess(data: ShareHttpHelper.ShareListBean) {
                // A null dmPlats is treated as an empty list.
                val parseResult = parseDmShareList(activity, data.dmPlats.orEmpty())
                if (parseResult.platforms.isEmpty()) {
                    onError(activity, callback, SqShareError.UNSUPPORTED, "empty dm platform list")
                    return
                }
                // The earlier isEmpty check makes this mean exactly one platform. If the server
                // also sent "other", the dialog still opens so the user can reach the system
                // chooser. A list holding only "other" leaves platforms empty and ends in the
                // UNSUPPORTED error above.
                if (parseResult.platforms.size <= 1 && !parseResult.hasOtherFromApi) {
                    requestContentAndShare(activity, gameSpot, parseResult.platforms.first(), callback)
                    return
                }
                showDialog(activity, gameSpot, parseResult.platforms, parseResult.dialogItems, callback)
            }

            // Both failure paths report a list-type request failure, show the error toast and call
            // onError with UNKNOWN.
            override fun onServerError(code: Int, msg: String) {
                SqLogUtil.w("${TAG}获取私讯列表失败: ${SqHttpCallback.wrapStr(code, msg)}")
                reportRequestFail(REQUEST_TYPE_LIST, SqHttpCallback.wrapStr(code, msg))
                onError(activity, callback, SqShareError.UNKNOWN, msg)
            }

            override fun onRequestError(code: Int, errorMsg: String, error: VolleyError) {
                SqLogUtil.w("${TAG}获取私讯列表异常: $errorMsg", error)
                reportRequestFail(REQUEST_TYPE_LIST, errorMsg)
                onError(activity, callback, SqShareError.UNKNOWN, errorMsg)
            }
        })
    }

    /**
     * Builds the picker; a clicked item is resolved back to its DmPlatform by dmCode, because
     * dialog items carry only display data.
     */
    private fun showDialog(
        activity: Activity,
        gameSpot: String,
        platforms: List<DmPlatform>,
        dialogItems: List<DmShareDialog.Item>,
        callback: IShare.Callback?
    ) {
        val dialog = DmShareDialog.newInstance()
        dialog.items = dialogItems
        dialog.onItemClick = setOnItemClick@{ item ->
            if (item.isMore) {
                // The "more" item is handled first because it has a null dmCode and would match no
                // platform.
                reportChannelClick(APP_TYPE_SYSTEM, gameSpot)
                requestSystemShare(activity, gameSpot, platforms, callback)
                return@setOnItemClick
            }

            // The lookup ignores case, so an item code "LINE" still finds platform "line".
            val platform = platforms.firstOrNull { it.dmCode.equals(item.dmCode, ignoreCase = true) }
            if (platform == null) {
                onError(activity, callback, SqShareError.UNSUPPORTED, "unknown dm item")
                return@setOnItemClick
            }
            reportChannelClick(platform.appType, gameSpot)
            requestContentAndShare(activity, gameSpot, platform, callback)
        }
        // Dismissing the panel reports the cancel type and calls onCancel, never onError.
        dialog.setOnCancelClick { cancelType ->
            reportPanelCancel(cancelType)
            callback?.onCancel(PLATFORM_DM)
        }
        SqAtyRef.showDialogFragment(activity, dialog, "DmShareDialog")
        // The panel-view event is reported only after the dialog fragment has been handed off for
        // display.
        reportEvent(EVENT_PANEL_VIEW, mapOf("placement" to gameSpot))
    }

    /**
     * Keeps the server order and skips blank codes. Each "other" occurrence adds one more "more"
     * item, so duplicates produce duplicate items. Codes that toDmPlatform does not support are
     * dropped from both lists.
     */
    private fun parseDmShareList(
        activity: Activity,
        beans: List<ShareHttpHelper.SharePlatformBean>
    ): DmShareListParseResult {
        val platforms = arrayListOf<DmPlatform>()
        val dialogItems = arrayListOf<DmShareDialog.Item>()
        var hasOtherFromApi = false

        for (bean in beans) {
            val dmCode = bean.code?.trim().orEmpty()
            if (dmCode.isEmpty()) {
                continue
            }

            if (dmCode.equals(DM_CODE_OTHER, ignoreCase = true)) {
                dialogItems.add(
                    DmShareDialog.Item(
                        null,
                        activity.getString(R.string.str_sy37_dm_share_more),
                        R.drawable.share_more,
                        isMore = true
                    )
                )
                hasOtherFromApi = true
                continue
            }

            val platform = toDmPlatform(bean) ?: continue
            platforms.add(platform)
            dialogItems.add(platform.toDialogItem())
        }

        return DmShareListParseResult(platforms, dialogItems, hasOtherFromApi)
    }

    /**
     * The "more" item has no code of its own, so content is fetched with the first platform's
     * dmCode. For [line, whatsapp, other] it uses "line".
     */
    private fun requestSystemShare(
        activity: Activity,
        gameSpot: String,
        platforms: List<DmPlatform>,
        callback: IShare.Callback?
    ) {
        val platform = platforms.firstOrNull()
        if (platform == null) {
            onError(activity, callback, SqShareError.UNSUPPORTED, "empty dm platform list")
            return
        }

        ShareHttpHelper.requestShareContent(gameSpot, platform.dmCode, object : SqHttpCallback<ShareHttpHelper.ShareContentBean>() {
            override fun onSuccess(data: ShareHttpHelper.ShareContentBean) {
                val shareText = data.shareText
                if (shareText.isNullOrBlank()) {
                    onError(activity, callback, SqShareError.CONTENT_INVALID, "empty dm share text")
                    return
                }

                try {
                    // The text is sent as plain text through a chooser with no title.
                    val intent = Intent(Intent.ACTION_SEND).apply {
                        type = "text/plain"
                        putExtra(Intent.EXTRA_TEXT, shareText)
                    }
                    activity.startActivity(Intent.createChooser(intent, null))
                    // Success is reported as soon as the chooser starts, before the user picks a
                    // target, because this code receives no result from the chooser.
                    reportInvokeResult(APP_TYPE_SYSTEM, true, null)
                    reportComplete(APP_TYPE_SYSTEM, gameSpot)
                    dispatchSuccess(callback, data.shareNo, PLATFORM_DM)
                } catch (e: Exception) {
                    // A failure to start the chooser is reported as a failed invoke and surfaces
                    // as UNKNOWN.
                    SqLogUtil.w("${TAG}拉起系统分享失败", e)
                    reportInvokeResult(APP_TYPE_SYSTEM, false, e.message ?: "system share error")
                    onError(activity, callback, SqShareError.UNKNOWN, e.message ?: "system share error")
                }
            }

            override fun onServerError(code: Int, msg: String) {
                SqLogUtil.w("${TAG}获取系统分享内容失败: ${SqHttpCallback.wrapStr(code, msg)}")
                reportRequestFail(REQUEST_TYPE_CONTENT, SqHttpCallback.wrapStr(code, msg))
                onError(activity, callback, SqShareError.UNKNOWN, msg)
            }

            override fun onRequestError(code: Int, errorMsg: String, error: VolleyError) {
                SqLogUtil.w("${TAG}获取系统分享内容异常: $errorMsg", error)
                reportRequestFail(REQUEST_TYPE_CONTENT, errorMsg)
                onError(activity, callback, SqShareError.UNKNOWN, errorMsg)
            }
        })
    }

    /**
     * Fetches the share text for one platform and hands it to SqShareManager. Results flow back
     * through wrapCallback so analytics and the completion report are tied to the returned
     * shareNo.
     */
    private fun requestContentAndShare(
        activity: Activity,
        gameSpot: String,
        platform: DmPlatform,
        callback: IShare.Callback?
    ) {
        ShareHttpHelper.requestShareContent(gameSpot, platform.dmCode, object : SqHttpCallback<ShareHttpHelper.ShareContentBean>() {
            override fun onSuccess(data: ShareHttpHelper.ShareContentBean) {
                val shareText = data.shareText
                if (shareText.isNullOrBlank()) {
                    onError(activity, callback, SqShareError.CONTENT_INVALID, "empty dm share text")
                    return
                }

                // The share text is used as the web page URL and sent with the LINK content type.
                val shareWebBean = ShareWebBean().apply {
                    webPageUrl = shareText
                }
                SqLogUtil.i("${TAG}执行私讯分享, dmCode=${platform.dmCode}, shareNo=${data.shareNo}")
                SqShareManager.getInstance().share(
                    activity,
                    platform.sharePlatform,
                    ShareContentType.LINK,
                    shareWebBean,
                    wrapCallback(callback, data.shareNo, gameSpot, platform.appType)
                )
            }

            override fun onServerError(code: Int, msg: String) {
                SqLogUtil.w("${TAG}获取私讯内容失败: ${SqHttpCallback.wrapStr(code, msg)}")
                reportRequestFail(REQUEST_TYPE_CONTENT, SqHttpCallback.wrapStr(code, msg))
                onError(activity, callback, SqShareError.UNKNOWN, msg)
            }

            override fun onRequestError(code: Int, errorMsg: String, error: VolleyError) {
                SqLogUtil.w("${TAG}获取私讯内容异常: $errorMsg", error)
                reportRequestFail(REQUEST_TYPE_CONTENT, errorMsg)
                onError(activity, callback, SqShareError.UNKNOWN, errorMsg)
            }
        })
    }

    /**
     * Maps a server code to a supported platform. Matching uses lowercase under Locale.US, so
     * "WhatsApp" matches "whatsapp", while dmCode keeps the trimmed server spelling. A non-blank
     * server name overrides the default display name.
     */
    private fun toDmPlatform(bean: ShareHttpHelper.SharePlatformBean?): DmPlatform? {
        if (bean == null) {
            return null
        }

        val dmCode = bean.code?.trim().orEmpty()
        if (dmCode.isBlank()) {
            return null
        }

        val displayName = bean.name?.takeIf { it.isNotBlank() }
        return when (dmCode.lowercase(Locale.US)) {
            "whatsapp" -> DmPlatform(dmCode, displayName ?: "Whatsapp", "whatsapp", R.drawable.share_whatsapp, APP_TYPE_WHATSAPP)
            "messenger" -> DmPlatform(dmCode, displayName ?: "Messenger", "messenger", R.drawable.share_messenger, APP_TYPE_MESSENGER)
            "kakaotalk" -> DmPlatform(dmCode, displayName ?: "KakaoTalk", "kakao", R.drawable.share_kakaotalk, APP_TYPE_KAKAO)
            "line" -> DmPlatform(dmCode, displayName ?: "LINE", "line", R.drawable.share_line, APP_TYPE_LINE)
            "facebook" -> DmPlatform(dmCode, displayName ?: "Facebook", "facebook", R.drawable.share_facebook, APP_TYPE_FACEBOOK)
            else -> {
                SqLogUtil.w("${TAG}忽略不支持的私讯平台: ${bean.code}")
                null
            }
        }
    }

    /**
     * Every error path funnels through here. It logs the message, shows the same generic toast
     * whatever the cause, and then calls onError with "sqmsg".
     */
    private fun onError(activity: Activity, callback: IShare.Callback?, errorCode: Int, msg: String?) {
        if (TextUtils.isEmpty(msg)) {
            SqLogUtil.w("${TAG}私讯分享失败")
        } else {
            SqLogUtil.w("${TAG}私讯分享失败: $msg")
        }
        ToastView.show(activity, activity.getString(R.string.str_sy37_dm_share_error))
        callback?.onError(PLATFORM_DM, errorCode, msg)
    }

    /**
     * When shareNo is blank, the caller's callback is returned unchanged. That share then reports
     * no invoke or complete events and sends no server report.
     */
    private fun wrapCallback(
        callback: IShare.Callback?,
        shareNo: String?,
        placement: String?,
        appType: Int
    ): IShare.Callback? {
        if (shareNo.isNullOrBlank()) {
            return callback
        }

        return object : IShare.Callback {
            override fun onSuccess(name: String) {
                // On success it reports the invoke and completion, then sends the server report
                // before forwarding.
                reportInvokeResult(appType, true, null)
                reportComplete(appType, placement)
                dispatchSuccess(callback, shareNo, name)
            }

            override fun onCancel(name: String) {
                // A cancel from the target app is still recorded as a successful invoke.
                reportInvokeResult(appType, true, null)
                callback?.onCancel(name)
            }

            override fun onError(name: String, errorCode: Int, error: String) {
                // A blank error text becomes "share_error_<code>"; for example, code 3 gives
                // "share_error_3".
                reportInvokeResult(appType, false, error.ifBlank { "share_error_$errorCode" })
                callback?.onError(name, errorCode, error)
            }
        }
    }

    /**
     * The server report request is started before the callback is called, but the callback does
     * not wait for its response.
     */
    private fun dispatchSuccess(callback: IShare.Callback?, shareNo: String?, name: String) {
        reportShareComplete(shareNo)
        callback?.onSuccess(name)
    }

    /**
     * Sends the completion report for shareNo. A blank shareNo skips it with a warning, and
     * failures are only logged and never reach the caller.
     */
    private fun reportShareComplete(shareNo: String?) {
        if (shareNo.isNullOrBlank()) {
            SqLogUtil.w("${TAG}shareNo为空, 跳过私讯分享成功上报")
            return
        }

        ShareHttpHelper.requestShareReport(shareNo, object : SqHttpCallback<Void>() {
            override fun onSuccess(data: Void?) {
                SqLogUtil.i("${TAG}私讯分享成功上报成功, eventTag=${EVENT_COMPLETE}, shareNo=$shareNo")
            }

            override fun onServerError(code: Int, msg: String) {
                SqLogUtil.w("${TAG}私讯分享成功上报失败: ${SqHttpCallback.wrapStr(code, msg)}")
            }

            override fun onRequestError(code: Int, errorMsg: String, error: VolleyError) {
                SqLogUtil.w("${TAG}私讯分享成功上报异常: $errorMsg", error)
            }
        })
    }

    private fun reportChannelClick(appType: Int, placement: String?) {
        reportEvent(EVENT_CHANNEL_CLICK, mapOf("app_type" to appType, "placement" to placement))
    }

    private fun reportRequestFail(requestType: Int, failReason: String?) {
        reportEvent(EVENT_REQUEST_FAIL, mapOf("request_type" to requestType, "fail_reason" to failReason))
    }

    /**
     * A linked map keeps the key order in the log line, and fail_reason is added only when it is
     * not blank.
     */
    private fun reportInvokeResult(appType: Int, success: Boolean, failReason: String?) {
        val params = linkedMapOf<String, Any?>(
            "app_type" to appType,
            "share_result" to if (success) "success" else "fail"
        )
        if (!failReason.isNullOrBlank()) {
            params["fail_reason"] = failReason
        }
        reportEvent(EVENT_INVOKE_RESULT, params)
    }

    private fun reportPanelCancel(cancelType: DmShareDialog.CancelType) {
        // The when covers both CancelType values, so it compiles as exhaustive without an else
        // branch.
        reportEvent(EVENT_PANEL_CANCEL, mapOf("cancel_type" to when (cancelType) {
            DmShareDialog.CancelType.TAP_OUTSIDE -> CANCEL_TYPE_TAP_OUTSIDE
            DmShareDialog.CancelType.CLOSE_BUTTON -> CANCEL_TYPE_CLOSE_BUTTON
        }))
    }

    private fun reportComplete(appType: Int, placement: String?) {
        reportEvent(EVENT_COMPLETE, mapOf("app_type" to appType, "placement" to placement))
    }

    /**
     * The params are copied into a HashMap for the reporter. Exceptions are caught so analytics
     * can never break the share flow, and the info log is written only after report returns.
     */
    private fun reportEvent(eventTag: String, params: Map<String, Any?>) {
        try {
            EventReporter.getInstance().report(eventTag, HashMap(params))
            SqLogUtil.i("${TAG}埋点上报: $eventTag$params")
        } catch (e: Exception) {
            SqLogUtil.w("${TAG}埋点上报异常: $eventTag", e)
        }
    }

    /**
     * sharePlatform is the key passed to SqShareManager and also the dialog item's fourth
     * argument; appType tags the analytics for this platform.
     */
    private data class DmPlatform(
        val dmCode: String,
        val displayName: String,
        val sharePlatform: String,
        val iconRes: Int,
        val appType: Int
    ) {
        fun toDialogItem(): DmShareDialog.Item {
            return DmShareDialog.Item(dmCode, displayName, iconRes, sharePlatform)
        }
    }

    /**
     * dialogItems can hold more entries than platforms, since "more" items have no platform;
     * hasOtherFromApi records whether one was added.
     */
    private data class DmShareListParseResult(
        val platforms: List<DmPlatform>,
        val dialogItems: List<DmShareDialog.Item>,
        val hasOtherFromApi: Boolean
    )
}
