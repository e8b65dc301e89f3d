/*
 * Hashes a string's UTF-8 bytes with MD5 and returns 32 lowercase hex characters.
 */
package com.sq.sdk.tool.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5, 小写十六进制
 */
public class MD5Util {

    public static String encode(String content) {
        try {
            // String.valueOf makes a null input hash the four-character text null instead of
            // throwing.
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(String.valueOf(content).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte gives two hex digits, high nibble first; e.g. 0x0a gives 0 then a, and
                // the mask keeps a negative byte such as 0xf0 from sign-extending, giving f then
                // 0.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required MessageDigest algorithm on the Java platform, so this path is not
            // expected.
            throw new IllegalStateException(e);
        }
    }
}
