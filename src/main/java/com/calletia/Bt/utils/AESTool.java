package com.calletia.Bt.utils;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for the passtoken header: AES/ECB/PKCS5Padding with a 16-character key, sent as hex.
 */
public class AESTool {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Encrypts the UTF-8 bytes of content with AES/ECB/PKCS5Padding; the key is the UTF-8 bytes
     * of a 16-character key (AES-128). Returns null when the key is unusable (logged).
     */
    public static byte[] encrypt(String content, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(UTF_8), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            return cipher.doFinal(content.getBytes(UTF_8));
        } catch (Exception e) {
            LogUtil.showELog("AESTool", "encrypt failed", e);
            return null;
        }
    }

    /** Upper-case hex of the bytes; null gives "". */
    public static String parseByte2HexStr(byte[] buf) {
        if (buf == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(buf.length * 2);
        for (byte b : buf) {
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex.toUpperCase());
        }
        return sb.toString();
    }
}
