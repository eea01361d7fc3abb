package device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the smart lock, which is a device that is not here: it plays the lock's side of
 * the Bluetooth protocol against the phone's GATT server (service FFF0). It connects as a remote
 * device, writes its frames (hex HH TT LL data) to FFF5 through the server's callback, and hears
 * the phone's FFF6 notifications through onNotified, which whoever carries the radio calls. It
 * answers each frame after the phone's current exchange has ended (posted to the main looper),
 * as a radio would. It keeps its own udid and key table (90 bytes; it asks for the cell at a
 * random row and column, 1-9 each, and the key is the 3 bytes from byte row*9+column on) and
 * opens only when the key the phone sends matches its table. The server address the phone
 * gives it is ignored.
 */
public class LockDevice {

    static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    static final UUID WRITE = UUID.fromString("0000fff5-0000-1000-8000-00805f9b34fb");

    /** The lock's id as the phone reads it from the hello frame (lower-case hex). */
    public final String udid;
    /** The key table the lock hands over when paired, 90 bytes as lower-case hex. */
    public final String table;
    /** The set-up button was pressed: the hello says 01, so pairing, Wi-Fi and update are allowed. */
    public boolean setup;
    /** Set-up mode ran out: the lock answers a pairing request with 10 15 01 01. */
    public boolean setupExpired;
    /** The lock joins the network it is given and says so when polled. */
    public boolean joinsWifi = true;
    /** Where the lock reports itself online once it has joined a network (its udid is handed on). */
    public java.util.function.Consumer<String> network;
    /** The lock takes a firmware update. */
    public boolean acceptsUpdate = true;

    public boolean opened;
    public boolean paired;
    public boolean updating;
    public String ssid;
    public String password;

    private final BluetoothDevice self;
    private final Handler radio = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private BluetoothGattServerCallback phone;
    private BluetoothGattCharacteristic fff5;
    private int requestId;
    private int row;
    private int column;
    private String[] ssidParts;
    private String[] passwordParts;

    public LockDevice() {
        byte[] id = new byte[6];
        random.nextBytes(id);
        udid = hex(id);
        byte[] keys = new byte[90];
        random.nextBytes(keys);
        table = hex(keys);
        StringBuilder address = new StringBuilder();
        for (int i = 0; i < 12; i += 2) {
            address.append(i == 0 ? "" : ":").append(udid.substring(i, i + 2).toUpperCase());
        }
        self = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address.toString());
    }

    /** The lock comes near the phone: it connects to the phone's GATT server and says hello. */
    public void touch(BluetoothGattServer server, BluetoothGattServerCallback callback) {
        phone = callback;
        fff5 = server.getService(SERVICE).getCharacteristic(WRITE);
        opened = false;
        phone.onConnectionStateChange(self, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        write("0000" + len(1 + udid.length() / 2) + (setup ? "01" : "00") + udid);
    }

    /** A notification from the phone on FFF6; the lock hears only those sent to it. */
    public void onNotified(BluetoothDevice device, byte[] value) {
        if (self.equals(device)) {
            final String frame = hex(value);
            radio.post(new Runnable() {
                @Override
                public void run() {
                    answer(frame);
                }
            });
        }
    }

    private void answer(String frame) {
        if (frame.length() < 6) {
            return;
        }
        String type = frame.substring(0, 4);
        int length = Integer.parseInt(frame.substring(4, 6), 16);
        String data = frame.substring(6, Math.min(frame.length(), 6 + length * 2));
        if (type.equals("0010") && !setup) {
            // the phone answered the hello: ask for the key of a random cell (bytes 01-09)
            row = random.nextInt(9);
            column = random.nextInt(9);
            write("000102" + len(column + 1) + len(row + 1));
        } else if (type.equals("0011") && data.length() >= 6) {
            int cell = (row * 9 + column) * 2;
            opened = data.substring(0, 6).equals(table.substring(cell, cell + 6));
            write("000201" + (opened ? "01" : "00"));
        } else if (type.equals("1005")) {
            write("101501" + (setupExpired ? "01" : "00"));
        } else if (type.equals("1002")) {
            // the phone's pairing token: the lock hands over its key table
            for (int i = 0; i < 9; i++) {
                write("1012" + len(11) + len(i + 1) + table.substring(i * 20, i * 20 + 20));
            }
        } else if (type.equals("1003")) {
            paired = true;
        } else if (type.equals("3002") || type.equals("3003")) {
            String[] parts = type.equals("3002") ? ssidParts : passwordParts;
            if (length == 1) {
                parts = new String[Integer.parseInt(data, 16)];
            } else if (parts != null && Integer.parseInt(data.substring(0, 2), 16) <= parts.length) {
                parts[Integer.parseInt(data.substring(0, 2), 16) - 1] = text(data.substring(2));
            }
            if (type.equals("3002")) {
                ssidParts = parts;
                ssid = join(parts);
            } else {
                passwordParts = parts;
                password = join(parts);
            }
        } else if (type.equals("3009") && joinsWifi && ssid != null && password != null) {
            write("301901" + "01");
            if (network != null) {
                network.accept(udid);
            }
        } else if (type.equals("2004")) {
            updating = acceptsUpdate;
            write("201401" + (acceptsUpdate ? "01" : "00"));
            if (acceptsUpdate) {
                write("200601" + "01");
            }
        } else if (type.equals("2007")) {
            updating = false;
        }
        // 30 05 carries the server the lock should reach once online: it is not used here.
    }

    private void write(String frame) {
        byte[] value = new byte[frame.length() / 2];
        for (int i = 0; i < value.length; i++) {
            value[i] = (byte) Integer.parseInt(frame.substring(i * 2, i * 2 + 2), 16);
        }
        phone.onCharacteristicWriteRequest(self, ++requestId, fff5, false, true, 0, value);
    }

    private static String join(String[] parts) {
        if (parts == null) {
            return null;
        }
        StringBuilder s = new StringBuilder();
        for (String p : parts) {
            if (p == null) {
                return null;
            }
            s.append(p);
        }
        return s.toString();
    }

    private static String text(String hex) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            s.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
        }
        return s.toString();
    }

    private static String len(int n) {
        return String.format("%02x", n);
    }

    private static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) {
            s.append(String.format("%02x", b & 0xff));
        }
        return s.toString();
    }
}
