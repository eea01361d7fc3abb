package com.prirebex.limesmart.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests for the login password and the Bluetooth frames; all results are lower-case hex text.
 */
public class CryptoUtil {

    /**
     * 16 characters: the middle of the MD5 hex digest.
     */
    public static String encode(String s) {
        // Characters 8 to 23 of the 32-character hex, which are digest bytes 4 to 11.
        return md5Hex(s).substring(8, 24);
    }

    /**
     * 3 characters, the size the unlock frame gives the hash.
     */
    public static String hash(String s) {
        return md5Hex(s).substring(0, 3);
    }

    private static String md5Hex(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps a leading zero, so each byte gives exactly two characters and the hex
                // is always 32 long, which the substrings rely on.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this should not happen.
            throw new IllegalStateException(e);
        }
    }

}
