/*
 * Holds a bitmap set by the caller and writes it as a PNG file into the app cache directory when
 * getImageFile is called.
 */
package com.cyrelia.common.data.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.sq.sdk.tool.util.SqLogUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片分享内容: 一张Bitmap (分享时写入缓存目录), 文件由ShareFileProvider提供; 没有现成的Uri
 */
public class ShareImageBean implements IShareMedia {
    private static final String SHARE_IMAGE_NAME = "share_image.png";

    private Bitmap mImage;

    public void setImage(Bitmap image) {
        this.mImage = image;
    }

    public Uri getImageUri() {
        return null;
    }

    /**
     * 把Bitmap写入缓存目录 (share_file_paths 的 cache-path), 在子线程调用
     *
     * @return 图片文件, 无图片或写入失败时为null
     */
    public File getImageFile(Context context) {
        if (mImage == null) {
            return null;
        }
        // The file name is fixed, so each call overwrites the previous share image.
        File file = new File(context.getCacheDir(), SHARE_IMAGE_NAME);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality 100; try-with-resources closes the stream
            // before the file is returned.
            mImage.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            SqLogUtil.e("【Share】分享图片写入失败", e);
            return null;
        }
        return file;
    }

    @Override
    public int category() {
        return 3;
    }
}
