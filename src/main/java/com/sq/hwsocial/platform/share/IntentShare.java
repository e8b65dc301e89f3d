/*
 * Shares a photo or a link with one fixed app package by starting an ACTION_SEND chooser for a
 * result, and reports the outcome through a callback. share stores the wrapped callback, checks
 * that the package is installed, then builds the intent. onActivityResult later matches this
 * instance's request code and asks isShareSuccess whether the share worked, then drops the
 * callback. For photos, a content URI is resolved on a background thread, either from a Uri the
 * caller supplied or from a file exposed through the FileProvider authority of ShareFileProvider.
 * A share call must come before its result can be reported.
 */
package com.sq.hwsocial.platform.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.sq.sdk.tool.util.AppUtils;
import com.sq.sdk.tool.util.SqLogUtil;
import com.sq.sdk.tool.util.ThreadHelper;
import com.cyrelia.common.constants.SqShareError;
import com.cyrelia.common.data.share.IShareMedia;
import com.cyrelia.common.data.share.ShareContentType;
import com.cyrelia.common.data.share.ShareImageBean;
import com.cyrelia.common.data.share.ShareWebBean;
import com.cyrelia.common.util.ScaffoldingUtil;

import java.io.File;

/**
 * 通过Intent来分享的父类
 */
public class IntentShare implements IShare {

    /**
     * Derived from name plus package so that onActivityResult can tell this instance's result
     * apart from other requests.
     */
    private final int mReqCode;
    private final String mName;
    private final String mReadableName;
    private final String mPkg;

    /**
     * Set by every share call and cleared after a matching result is handled, so a newer share
     * replaces an older pending one.
     */
    private IShare.Callback mCallback;

    public IntentShare(String name, String pkg) {
        // The readable name defaults to the name with its first character title-cased, for example
        // "whatsapp" becomes "Whatsapp".
        this(name, capitalize(name), pkg);
    }

    public IntentShare(String name, String readableName, String pkg) {
        mName = name;
        mReadableName = readableName;
        mPkg = pkg;
        // 作为请求码
        mReqCode = ScaffoldingUtil.absHashCode(mName + mPkg);
    }

    @Override
    public void share(final Activity activity, ShareContentType type, IShareMedia content, Callback callback) {
        SqLogUtil.d("【Share】" + mName + "分享" + content);
        // Kept in a field because success or cancel arrives later, through onActivityResult.
        mCallback = UICallbackWrapper.wrapper(callback);

        if (!AppUtils.isAppExist(activity, mPkg)) {
            SqLogUtil.e("【Share】" + mName + "(" + mPkg + ")应用未安装");
            mCallback.onError(mName, SqShareError.UNINSTALLED, "应用未安装");
            return;
        }

        if (type == ShareContentType.PHOTO) {
            final ShareImageBean imageContent = (ShareImageBean) content;
            // Resolving the URI can touch the file system and the package manager, so it runs on a
            // ThreadHelper thread, and the chooser is started from there too.
            ThreadHelper.getInstance().execute(() -> {
                Uri contentUri = getImageUri(activity, imageContent);
                if (contentUri != null) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    // Without this flag the receiving app could not read the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    // Limiting the intent to one package means the chooser only offers the target
                    // app.
                    intent.setPackage(mPkg);

                    activity.startActivityForResult(Intent.createChooser(intent, null), mReqCode);
                } else {
                    SqLogUtil.e("【Share】" + mName + "无法获取分享内容的Uri");
                    mCallback.onError(mName, SqShareError.CONTENT_INVALID, "无法获取分享内容的Uri");
                }
            });
        } else if (type == ShareContentType.LINK) {
            ShareWebBean webBean = (ShareWebBean) content;
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // Only the page URL is sent, as plain text.
            intent.putExtra(Intent.EXTRA_TEXT, webBean.getWebPageUrl());
            intent.setPackage(mPkg);

            activity.startActivityForResult(Intent.createChooser(intent, null), mReqCode);
        } else {
            SqLogUtil.e("【Share】" + mName + "不支持分享" + type + "类型");
            mCallback.onError(mName, SqShareError.UNSUPPORTED, "不支持分享" + type + "类型");
        }
    }

    private Uri getImageUri(Context context, ShareImageBean imageContent) {
        // A Uri supplied by the caller is returned as-is, without checking that it points to a
        // file.
        if (imageContent.getImageUri() != null) {
            return imageContent.getImageUri();
        }

        File file = imageContent.getImageFile(context);
        // A missing file, a directory or an empty file all give null, which share reports as
        // CONTENT_INVALID.
        if (file != null && file.exists() && file.isFile() && file.length() > 0) {
            Uri uri;

            ComponentName cn = new ComponentName(context, ShareFileProvider.class);

            try {
                PackageManager pm = context.getPackageManager();
                // The authority comes from the manifest entry for ShareFileProvider. If that
                // provider is not declared, the lookup throws and the method returns null.
                ProviderInfo providerInfo = pm.getProviderInfo(cn, PackageManager.GET_META_DATA);
                String authorities = providerInfo.authority;

                uri = FileProvider.getUriForFile(context, authorities, file);
            } catch (PackageManager.NameNotFoundException e) {
                SqLogUtil.e("【Share】请检查AndroidManifest中是否定义了FileProvider");
                return null;
            }

            return uri;
        } else {
            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive with no share pending are ignored.
        if (mCallback == null) {
            return;
        }

        if (requestCode == mReqCode) {
            if (isShareSuccess(resultCode, data)) {
                mCallback.onSuccess(mName);
            } else {
                mCallback.onCancel(mName);
            }
            // Clearing the callback means a repeated result for this request code reports nothing
            // more.
            mCallback = null;
        }
    }

    @Override
    public String name() {
        return mName;
    }

    @Override
    public String readableName() {
        return mReadableName;
    }

    /**
     * 首字母大写
     *
     * @param str 原字符串
     * @return 首字母大写的字符串
     */
    public static String capitalize(String str) {
        // Null and empty strings come back unchanged.
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        int strLen = str.length();
        char firstChar = str.charAt(0);
        char newChar = Character.toTitleCase(firstChar);
        // For example, "Line" or "7up" is returned as the same instance.
        if (firstChar == newChar) {
            // already capitalized
            return str;
        }

        char[] newChars = new char[strLen];
        newChars[0] = newChar;
        // copy the remaining chars
        str.getChars(1, strLen, newChars, 1);
        return String.valueOf(newChars);
    }

    /**
     * 根据 {@link #onActivityResult(int, int, Intent)} 结果来判断分享是否成功
     *
     * @param resultCode 请求结果状态码
     * @param data       Intent内容
     * @return true表示分享成功，反之为取消、分享失败或无法判断
     */
    protected boolean isShareSuccess(int resultCode, Intent data) {
        // Subclasses override this when the target app's result code cannot be relied on.
        return resultCode == Activity.RESULT_OK;
    }
}
