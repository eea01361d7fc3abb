/*
 * encrypt and decrypt both get a cipher from cipher, which builds a DES key from the text key and
 * uses ECB mode with PKCS5 padding. Base64 with NO_WRAP links the bytes to text in both
 * directions.
 */
package com.prirebex.limesmart.common;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES over text: the cipher text is one line of Base64. A failure gives an empty string.
 */
public class DesUtils {

    public static String encrypt(String src, String key) {
        try {
            byte[] data = cipher(Cipher.ENCRYPT_MODE, key).doFinal(src.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            // An empty result cannot be told apart from encrypting an empty string.
            return "";
        }
    }

    public static String decrypt(String src, String key) {
        try {
            byte[] data = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(src, Base64.NO_WRAP));
            return new String(data, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            // A wrong key, bad Base64 or bad padding all end here, so callers see "" rather than
            // an exception.
            return "";
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        // DESKeySpec takes the first 8 bytes of the key.
        DESKeySpec spec = new DESKeySpec(key.getBytes(StandardCharsets.UTF_8));
        // PKCS5 pads to whole 8-byte blocks. A 5-byte text gives 8 bytes and 12 Base64 characters,
        // and an 8-byte text gives 16 bytes and 24 characters.
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(spec));
        return cipher;
    }

}
