package com.cyrelia.common.user;

/**
 * 登录用户: uid, 登录方式名(LoginType.name) 和服务端下发的 token
 */
public interface IUserInfo {

    String getUid();

    String getType();

    String getToken();
}
