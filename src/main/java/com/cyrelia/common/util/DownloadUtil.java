/*
 * Downloads an image on a ThreadHelper background thread and decodes it into a Bitmap. The result
 * or the error is delivered on that background thread, so callers have to switch threads before
 * touching views.
 */
package com.cyrelia.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sq.sdk.tool.util.ThreadHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载工具, 回调在子线程
 */
public class DownloadUtil {

    /**
     * Used for both the connect and the read timeout.
     */
    private static final int TIMEOUT_MS = 15000;

    public interface DownloadCallback<T> {
        void onDownloaded(T result);

        void onError(Throwable t);
    }

    /**
     * 下载图片并解码成Bitmap
     */
    public static void downloadBitmap(String url, DownloadCallback<Bitmap> callback) {
        ThreadHelper.getInstance().execute(() -> {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(TIMEOUT_MS);
                conn.setReadTimeout(TIMEOUT_MS);
                int code = conn.getResponseCode();
                // Any status other than 200 is turned into an IOException carrying the code and
                // URL, which ends up in onError.
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + code + " " + url);
                }
                Bitmap bitmap;
                try (InputStream in = conn.getInputStream()) {
                    // try-with-resources closes the stream even if decoding throws.
                    bitmap = BitmapFactory.decodeStream(in);
                }
                // decodeStream returns null when the bytes cannot be decoded as an image.
                if (bitmap == null) {
                    throw new IOException("not an image: " + url);
                }
                callback.onDownloaded(bitmap);
            } catch (Exception e) {
                callback.onError(e);
            } finally {
                // The connection is closed after success and after failure alike.
                if (conn != null) {
                    conn.disconnect();
                }
            }
        });
    }
}
