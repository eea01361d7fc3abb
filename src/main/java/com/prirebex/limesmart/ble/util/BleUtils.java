/*
 * Hex and string helpers for BLE data. They turn ints, bytes and strings into lowercase hex text
 * and back, split a string into fixed-size chunks, and expand a 16-bit UUID to a full one. Two
 * further methods pass a string and a fixed key to DesUtils and trim the result, returning null
 * for null or empty input.
 */
package com.prirebex.limesmart.ble.util;

import android.text.TextUtils;

import com.prirebex.limesmart.common.DesUtils;

import java.util.ArrayList;
import java.util.UUID;

public class BleUtils {
	public static String intToHex(int n) {
		String hex = Integer.toHexString(n);
		// Pads to an even digit count: 10 gives "a" then "0a", and 256 gives "100" then "0100".
		hex=hex.length()%2==1?"0"+hex:hex;
		return hex;
    }
	
	public static String bytesToHex(byte[] bytes) {  
        String result = "";  
        String hex;  
        for (int i = 0; i < bytes.length; i++) {  
            int hi = bytes[i] ;  
            //hi是负数，把hi对应正整数
            if(hi<0){
            // Negative bytes map to 128..255, which always takes two digits; e.g. -1 gives "ff",
            // while 10 in the next branch gives "0a".
            hi=hi+256;
            hex =  Integer.toString(hi, 16);  
            result += hex;
            }else if(hi<=15){
            hex =  Integer.toString(hi, 16);  
            result += "0"+hex;  
            }else{
            hex =  Integer.toString(hi, 16);  
            result += hex;  
            }
  
            
        }  
        return result;  
    }  
	
	public static ArrayList<String> splitString(String str , int length) {  
        ArrayList<String> result = new ArrayList<String>();  
        // length must be positive, since zero divides by zero; "abcdefg" with 3 yields "abc",
        // "def", "g".
        int remainder = str.length() % length;  
        int fullParts = str.length() / length;  
        for (int i = 0; i < fullParts; i++) {  
            result.add(str.substring(i * length, (i + 1) * length));  
        }  
        if (remainder > 0) {  
            result.add(str.substring(fullParts * length, str.length()));  
        }  
        return result;  
    } 
	public static UUID toUuid(String shortUuid) {
		String base = "0000XXXX-0000-1000";
		String suffix = "-8000-00805F9B34FB";
		// Puts the 16-bit short id into the Bluetooth base UUID, so "abcd" becomes
		// 0000abcd-0000-1000-8000-00805f9b34fb, lowercased throughout.
		base = base.replace("XXXX", shortUuid);
		return UUID.fromString(base.toLowerCase()
				+ suffix.toLowerCase());
	}
	
	public static int hexToInt(String hex){
		return Integer.parseInt(hex, 16);
	}
	public static String stringToHex(String string){
		String result = "";  
        String hex;  
        for (int i = 0; i < string.length(); i++) {  
            char c = string.charAt(i) ;  
            // Each char becomes its code in hex via intToHex, so "A" gives "41"; chars above 0xFF
            // take four digits, so widths vary.
            hex =  intToHex(c);  
            result += hex;  
        }  
        return result;
	}
	/** 
     * Convert hex string to byte[] 
     * 
     * @param hexString 
     *            the hex string 
     * @return byte[] 
     */  
    public static byte[] hexToBytes(String hexString) {  
          
        if (hexString == null || hexString.equals("")) {  
            return null;  
        }  
        byte[] byteAry= hexString.getBytes();
        // Output length rounds up; for an odd count such as "abc", the last byte gets only a high
        // nibble, 0xc0.
        byte[] buf = new byte[byteAry.length / 2 + byteAry.length % 2];  
          
        for (int i = 0; i < byteAry.length; i++) {  
        	// 0 ~ 9  
            if (byteAry[i] <= 0x39 && byteAry[i] >= 0x30) {  
                if (i % 2 == 0) {  
                    // 偶数
                	buf[i / 2] = (byte) (((byteAry[i] - 0x30) * 16) & 0xff);  
                } else {  
                    // 奇数
                	buf[i / 2] |= (byte) ((byteAry[i] - 0x30) & 0xff);  
                }  
            } else {  
                // a ~ f, or A ~ F made lower case
        		if (i % 2 == 0) {  
        			// Digits were handled above; here the char is lowercased with | 0x20 and read
        			// as a to f. For "1A", '1' sets 0x10, then 'A' becomes 0x61, value 10, giving
        			// 0x1a.
        			buf[i / 2] = (byte) ((( (byteAry[i] | 0x20)-0x61 + 0x0a) * 16) & 0xff);  
                } else {  
                	buf[i / 2] |= (byte) (( (byteAry[i] | 0x20)-0x61 + 0x0a) & 0xff);  
                }  
            }  
        }  
        return buf;  
    }

    private static final String KEY = "DES_KEY_PLACEHOLDER";

    public static String decrypt(String src) {
        if (TextUtils.isEmpty(src)) {
            return null;
        }
        return DesUtils.encrypt(src, KEY).trim();
    }

    public static String encrypt(String res) {
        if (TextUtils.isEmpty(res)) {
            return null;
        }
        return DesUtils.decrypt(res, KEY).trim();
    }
}
