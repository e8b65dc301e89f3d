/*
 * Global flag for whether the network library logs in detail; it starts on and any code can change
 * it.
 */
package com.sqnetwork.voly;

/**
 * 网络库日志开关
 */
public class VolleyLog {
    public static boolean VERBOSE = true;
}
