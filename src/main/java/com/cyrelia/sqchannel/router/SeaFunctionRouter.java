/*
 * Handles named function calls from the game side. One call opens the account-connect panel for a
 * logged-in user; the other parses a JSON share request from the extra bundle and dispatches it.
 * The payload names a platform: direct-message platforms go to DmShareManager, while image and
 * link shares go through SqShareManager with a null callback. An image arrives either as a Base64
 * string, decoded on a worker thread, or as a URL downloaded by DownloadUtil, and in both cases
 * the share itself is posted back to the UI thread. Every failure is only logged, and nothing is
 * reported back to the caller.
 */
package com.cyrelia.sqchannel.router;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.sq.sdk.tool.util.ThreadHelper;
import com.sq.tool.logger.SQLog;
import com.cyrelia.common.data.share.ShareContentType;
import com.cyrelia.common.data.share.ShareImageBean;
import com.cyrelia.common.data.share.ShareWebBean;
import com.cyrelia.common.route.FunctionRouter;
import com.cyrelia.common.user.UserInfoManager;
import com.cyrelia.common.util.DownloadUtil;
import com.cyrelia.share.SqShareManager;
import com.cyrelia.sqchannel.share.DmShareManager;
import com.privoza.login.SqLoginManager;

import org.json.JSONObject;

/**
 * 功能路由
 */
public class SeaFunctionRouter implements FunctionRouter {
    /**
     * Names other than the two handled here, and func_share with a null bundle, are ignored
     * without a log.
     */
    @Override
    public void call(Activity activity, String name, Bundle extra) {
        // name is dereferenced directly, so callers must pass a non-null name.
        if (name.equals("goto_connect_account")) {
            // 绑定账号
            if (!UserInfoManager.getInstance().isLogin()) {
                // 未登录, 禁止操作
                return;
            }
            SqLoginManager.getInstance().showPanelDialog(activity, SqLoginManager.SUB_PAGE_CONNECT_ACCOUNT);
        } else if (name.equals("func_share") && extra != null) {
            // 分享
            String shareData = extra.getString("data");
            // The share payload is a JSON string stored under the "data" key of the bundle.
            share(activity, shareData);
        }
    }

    /**
     * 分享
     *
     * @param activity  activity
     * @param shareData 分享内容
     */
    private void share(Activity activity, String shareData) {
        if (TextUtils.isEmpty(shareData)) {
            SQLog.w("【Router】无分享数据, 无法分享");
            return;
        }

        // A finishing Activity stops the share before any JSON parsing or image work starts.
        if (activity == null || activity.isFinishing()) {
            SQLog.w("【Router】Activity异常, 无法分享");
            return;
        }

        try {
            // For example {"platform":"line","type":"link","link":"<page>"} reaches shareLink,
            // while the same payload with "type":"image" and an "imageData" value reaches
            // shareBitmapBase64.
            JSONObject jo = new JSONObject(shareData);
            // 分享平台
            String platform = jo.optString("platform");
            if (TextUtils.isEmpty(platform)) {
                SQLog.w("【Router】分享平台为空, 无法分享");
                return;
            }

            // Direct-message platforms ignore the type field. The game spot is read from
            // "gameSpot", falling back to "game_spot", and to an empty string when neither key
            // exists.
            if (DmShareManager.isDmPlatform(platform)) {
                // 私讯
                String gameSpot = jo.optString("gameSpot", jo.optString("game_spot"));
                DmShareManager.share(activity, gameSpot, null);
                return;
            }

            String type = jo.optString("type");
            // For images a non-empty imageData wins; imageUrl is read only when imageData is
            // missing or empty.
            if ("image".equals(type)) {
                // 分享图片
                String imageData = jo.optString("imageData");
                if (!TextUtils.isEmpty(imageData)) {
                    // Base64
                    shareBitmapBase64(activity, platform, imageData);
                    return;
                }

                String url = jo.optString("imageUrl");
                // URL
                shareImageUrl(activity, platform, url);
            } else if ("link".equals(type)) {
                // 分享网页
                String link = jo.optString("link");
                shareLink(activity, platform, link);
            } else {
                // Any other type, including a missing one that optString turns into an empty
                // string, is only logged.
                SQLog.w("【Router】不支持分享类型: " + type);
            }
        } catch (Exception e) {
            // 解析异常
            SQLog.e("【Router】分享解析异常", e);
        }
    }

    private void shareImageUrl(Activity activity, String platform, String imageUrl) {
        // The download result arrives in a callback, and the share is posted to the UI thread
        // because it runs with the Activity and may show a toast.
        DownloadUtil.downloadBitmap(imageUrl, new DownloadUtil.DownloadCallback<Bitmap>() {
            @Override
            public void onDownloaded(Bitmap bitmap) {
                ThreadHelper.getInstance().postRunInUiThread(() -> shareBitmap(activity, platform, bitmap));
            }

            @Override
            public void onError(Throwable t) {
                // A failed download drops the share after logging.
                SQLog.w("【Router】图片下载失败, 无法分享", t);
            }
        });
    }

    private void shareBitmapBase64(Activity activity, String platform, String imageData) {
        if (TextUtils.isEmpty(imageData)) {
            SQLog.w("【Router】无图片数据, 无法分享");
            return;
        }

        // Decoding runs on ThreadHelper's worker so a large image does not block the UI thread;
        // only the finished bitmap is posted back.
        ThreadHelper.getInstance().execute(() -> {
            try {
                // 去掉 data URI 前缀 (若有)
                int prefixIndex = imageData.indexOf("base64,");
                String base64 = prefixIndex >= 0 ? imageData.substring(prefixIndex + 7) : imageData;
                // Base64.decode throws IllegalArgumentException on malformed input, which the
                // catch below logs; decodeByteArray returns null for bytes that are not an image.
                byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

                if (bitmap == null) {
                    SQLog.w("【Router】图片Base64解析失败, 无法分享");
                    return;
                }

                ThreadHelper.getInstance().postRunInUiThread(() -> shareBitmap(activity, platform, bitmap));
            } catch (Exception e) {
                SQLog.w("【Router】图片Base64解析异常, 无法分享", e);
            }
        });
    }

    private void shareBitmap(Activity activity, String platform, Bitmap bitmap) {
        // The bitmap is shared as PHOTO content with no callback, so SqShareManager's log is the
        // only record of the outcome.
        ShareImageBean shareBean = new ShareImageBean();
        shareBean.setImage(bitmap);
        SqShareManager.getInstance().share(activity, platform, ShareContentType.PHOTO, shareBean, null);
    }

    private void shareLink(Activity activity, String platform, String link) {
        // The link is shared as LINK content with no callback, the same way as images.
        ShareWebBean shareBean = new ShareWebBean();
        shareBean.setWebPageUrl(link);
        SqShareManager.getInstance().share(activity, platform, ShareContentType.LINK, shareBean, null);
    }
}
