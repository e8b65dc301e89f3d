package com.cyrelia.common.data.disk;

/**
 * 设备标识
 */
public class DevManager {

    /**
     * 设备id, 首次取时生成并保存, 之后的启动不变
     */
    public static String getDev() {
        return DeviceInfo.getInstance().getDev();
    }

    /**
     * 刷新广告id(gaid); 没有 Google Play 服务时为空
     */
    public static void refreshGaid() {
        DeviceInfo.getInstance().refreshGaid();
    }
}
