package com.cyrelia.common.data.share;

@Deprecated
public enum SharePlatformType {
    FACEBOOK,       // Facebook平台
    INSTAGRAM,      // Instagram平台
    KAKAO,          // Kakao平台
    LINE,           // Line平台
    WHATSAPP,       // WhatsApp平台
    MESSENGER,      // Messenger平台
    SQMSG,          // SQ组件
}
