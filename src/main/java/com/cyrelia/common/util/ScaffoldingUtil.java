package com.cyrelia.common.util;

/**
 * 杂项工具
 */
public class ScaffoldingUtil {

    /**
     * 非负的 hashCode, 可作 requestCode (取低16位, Activity 的 requestCode 只能用低16位)
     */
    public static int absHashCode(String s) {
        return (s == null ? 0 : s.hashCode()) & 0xffff;
    }
}
