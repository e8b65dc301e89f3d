package com.cyrelia.platform37;

/**
 * 创建平台实现
 */
public class PlatformFactory {
    private static final PlatformFactory sInstance = new PlatformFactory();

    public static PlatformFactory getInstance() {
        return sInstance;
    }

    private PlatformFactory() {
    }

    public IPlatform createPlatform() {
        // DefaultPlatform 自己选择渠道: 插件渠道, 否则 SeaChannel, 创建失败用 FakeChannel
        return new DefaultPlatform();
    }
}
