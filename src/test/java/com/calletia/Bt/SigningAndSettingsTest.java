/*
 * Checks how the passtoken is built and which value types SPUtils keeps. The first test builds the
 * sign and the key from MD5 prefixes and encrypts with AESTool. It then decrypts the result with
 * AES/ECB/PKCS5Padding to show the hex is exactly that cipher text. The second test stores and
 * reads each type, removes a key, and uses the map-based setSP and getSP.
 */
package com.calletia.Bt;

import com.calletia.Bt.base.SharedPreferString;
import com.calletia.Bt.utils.AESTool;
import com.calletia.Bt.utils.MD5Utils;
import com.calletia.Bt.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The passtoken's form, and the types the settings store keeps. */
@RunWith(RobolectricTestRunner.class)
public class SigningAndSettingsTest {

    @Test
    public void passtokenIsUpperHexOfAesOverTheMd5Prefixes() throws Exception {
        // MD5 of "abc" is the standard test vector, written as 32 lowercase hex digits.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Utils.encode("abc"));
        // Both the sign and the key take the first 16 hex characters of an MD5, so the key gives
        // 16 bytes, an AES-128 key.
        String sign = MD5Utils.encode("13800000000,1700000000" + SharedPreferString.GUDING).substring(0, 16);
        String key = MD5Utils.encode("1700000000" + SharedPreferString.GUDING).substring(0, 16);

        String passtoken = AESTool.parseByte2HexStr(AESTool.encrypt(sign, key));

        // A 16-byte sign plus PKCS5 padding makes two blocks, 32 bytes, which is 64 uppercase hex
        // digits.
        assertTrue(passtoken, passtoken.matches("[0-9A-F]{64}"));
        // The hex is turned back into bytes, two digits per byte, before decrypting.
        byte[] bytes = new byte[passtoken.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(passtoken.substring(2 * i, 2 * i + 2), 16);
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        assertEquals(sign, new String(cipher.doFinal(bytes), StandardCharsets.UTF_8));
    }

    @Test
    public void settingsKeepEachTypeAndReadOthersAsText() {
        SPUtils.put(TestApp.context(), SharedPreferString.ADD_DIST_COUNT, 3);
        SPUtils.put(TestApp.context(), SharedPreferString.IS_WAITTING, true);
        SPUtils.put(TestApp.context(), SharedPreferString.DEFAULT_LAT, 31.25);
        assertEquals(3, (int) SPUtils.get(TestApp.context(), SharedPreferString.ADD_DIST_COUNT, 0));
        assertEquals(true, SPUtils.get(TestApp.context(), SharedPreferString.IS_WAITTING, false));
        // A Double is kept as text: OrderDetailActivity reads it with a String default.
        assertEquals("31.25", SPUtils.get(TestApp.context(), SharedPreferString.DEFAULT_LAT, "0.0"));
        // Once the key is removed, the read falls back to the default 0.
        SPUtils.remove(TestApp.context(), SharedPreferString.ADD_DIST_COUNT);
        assertEquals(0, (int) SPUtils.get(TestApp.context(), SharedPreferString.ADD_DIST_COUNT, 0));

        Map<String, String> route = new HashMap<>();
        route.put("route", "[1]");
        SPUtils.setSP(TestApp.context(), "route42", route);
        assertEquals("[1]", SPUtils.getSP(TestApp.context(), "route42", new String[]{"route"}).get("route"));
        // For a file with no stored values, each requested field reads as "-1".
        assertEquals("-1", SPUtils.getSP(TestApp.context(), "route43", new String[]{"route"}).get("route"));
    }
}
