/*
 * Fixes the inherited intent share to one name and package, where success means RESULT_OK.
 */
package com.sq.hwsocial.platform.share;

/**
 * WhatsApp分享
 */
public class WhatsAppShare extends IntentShare {

    private static final String WHATSAPP = "whatsapp";
    private static final String PKG_WHATSAPP = "com.whatsapp";

    public WhatsAppShare() {
        super(WHATSAPP, PKG_WHATSAPP);
    }
}
