package com.prirebex.limesmart.common;

import com.prirebex.limesmart.ble.util.BleUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CryptoTest {

    @Test
    public void badKeyTableGivesNoKeyAndFrameDataFillsTheDeclaredLengths() {
        // Unlocking reads the stored table with BleUtils.encrypt; a table kept under another key, or
        // text that is no cipher, must give "" so that no key frame goes out.
        String table = "0123456789abcdef".repeat(12);
        // This round trip shows the text is a valid cipher, so the "" below comes from the key
        // alone.
        String other = DesUtils.encrypt(table, "another key");
        assertEquals(table, DesUtils.decrypt(other, "another key"));
        assertEquals("", BleUtils.encrypt(other));
        assertEquals("", BleUtils.encrypt("not a cipher text"));

        // The handshake and pairing token frames declare 0x10 bytes; the unlock reply 0x11: 3 key
        // bytes, the hash and the 11-digit user name.
        String user = "13800000009";
        assertEquals(0x10, BleUtils.hexToBytes(BleUtils.stringToHex(CryptoUtil.encode(System.currentTimeMillis() + "_" + user))).length);
        // 0x11 is 17: 3 key bytes plus 14 bytes from the hash and the user name together.
        assertEquals(0x11, 3 + BleUtils.hexToBytes(BleUtils.stringToHex(CryptoUtil.hash(user + System.currentTimeMillis()) + user)).length);
    }
}
