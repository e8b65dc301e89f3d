/*
 * Immutable holder of pid, gid and refer; toString quotes each one for logs.
 */
package com.cyrelia.platform37.common;

/**
 * 应用配置
 */
public class SqAppConfig {
    public final String pid;
    public final String gid;
    public final String refer;

    public SqAppConfig(String pid, String gid, String refer) {
        this.pid = pid;
        this.gid = gid;
        this.refer = refer;
    }

    @Override
    public String toString() {
        return "SqAppConfig{pid='" + pid + "', gid='" + gid + "', refer='" + refer + "'}";
    }
}
