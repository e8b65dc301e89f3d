package com.sq.hwsocial.platform.share;

import androidx.core.content.FileProvider;

/**
 * 分享图片用的FileProvider, 单独的类以免和宿主或其他库的FileProvider声明冲突
 * (权限和路径见 AndroidManifest 和 res/xml/share_file_paths.xml)
 */
public class ShareFileProvider extends FileProvider {
}
