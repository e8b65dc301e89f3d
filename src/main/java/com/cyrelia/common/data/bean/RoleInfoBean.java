/*
 * Mutable holder for the role information the game reports. Every setter returns this, so a role
 * can be built in one chain, for example new RoleInfoBean().setRoleId("7").setRoleLevel(3).
 * toString renders every field for logging.
 */
package com.cyrelia.common.data.bean;

import androidx.annotation.NonNull;

/**
 * 研发上报的角色信息
 */
public class RoleInfoBean {

    /**
     * String fields stay null until they are set.
     */
    private String serverId;
    private String serverName;
    private String partyName;
    private String roleId;
    private String roleName;
    private String roleBalance;
    /**
     * Int fields default to 0, so an unset level or time reads as 0 and cannot be told apart from
     * a real 0.
     */
    private int roleCreateTime;
    private int roleLevel;
    private int roleLevelUpTime;
    private int vipLevel;

    public String getServerId() {
        return serverId;
    }

    /**
     * Setters store the value as given, with no checks.
     */
    public RoleInfoBean setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public String getServerName() {
        return serverName;
    }

    public RoleInfoBean setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    public String getPartyName() {
        return partyName;
    }

    public RoleInfoBean setPartyName(String partyName) {
        this.partyName = partyName;
        return this;
    }

    public String getRoleId() {
        return roleId;
    }

    public RoleInfoBean setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public String getRoleName() {
        return roleName;
    }

    public RoleInfoBean setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public String getRoleBalance() {
        return roleBalance;
    }

    public RoleInfoBean setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
        return this;
    }

    public int getRoleCreateTime() {
        return roleCreateTime;
    }

    public RoleInfoBean setRoleCreateTime(int roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
        return this;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public RoleInfoBean setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
        return this;
    }

    public int getRoleLevelUpTime() {
        return roleLevelUpTime;
    }

    public RoleInfoBean setRoleLevelUpTime(int roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
        return this;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public RoleInfoBean setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
        return this;
    }

    @NonNull
    @Override
    public String toString() {
        // Strings appear in single quotes and ints appear bare. A null string prints as 'null',
        // and roleId "7" with level 3 gives ...roleId='7'...roleLevel=3....
        return "RoleInfoBean{serverId='" + serverId + "', serverName='" + serverName + "', partyName='" + partyName
                + "', roleId='" + roleId + "', roleName='" + roleName + "', roleBalance='" + roleBalance
                + "', roleCreateTime=" + roleCreateTime + ", roleLevel=" + roleLevel
                + ", roleLevelUpTime=" + roleLevelUpTime + ", vipLevel=" + vipLevel + '}';
    }
}
