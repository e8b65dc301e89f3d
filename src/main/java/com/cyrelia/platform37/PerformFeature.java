package com.cyrelia.platform37;

/**
 * 可调用的功能
 */
public class PerformFeature {

    /**
     * 功能类型, 其名字作为渠道的key
     */
    public enum PerformFeatureType {
        /**
         * 获取适龄提示配置
         */
        AGE_APPROPRIATE_CONFIG,
        /**
         * 展示适龄提示
         */
        SHOW_AGE_APPROPRIATE
    }
}
