package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the app's backend, which is not available: an HTTP server on loopback that keeps
 * users, locks, keys, logs and versions in memory and does the work of every ApiRequests call.
 * Calls are POST forms to /name (the token as a form field); replies are {result, message, obj}
 * with result 1 success, 3 when the token was replaced by a newer sign-in. Times are epoch
 * milliseconds as text, from the real clock. main args: [port [appVersionCode appVersionName apkFile]].
 */
public class LockServer {

    public static final int DEFAULT_PORT = 18080; // as res/values/config.xml server_url
    static final long DAY = 24L * 60 * 60 * 1000; // a temporary key lasts a day from its giving

    public static class User { public String phone, password, nickname, token; public byte[] icon; int iconVersion; }
    public static class Lock { public String udid, owner, name, kdata, wifissid, versionName = "1.0"; public int power = 100, onlineStatus = 2, mangetStatus = 1, lockStatus = 1, versionCode = 1; }
    /** holder == creator is the owner's own key; status 0 offered, 1 accepted, 2 refused. */
    public static class Key { public String keyId, udid, creator, holder, cycleTime; public int type, status; public long created, agreed; }
    public static class Log { public String udid, user, no; public int deviceType, status; public long stime; }

    public final Map<String, User> users = new HashMap<>();
    public final Map<String, Lock> locks = new LinkedHashMap<>();
    public final Map<String, Key> keys = new LinkedHashMap<>();
    public final List<Log> logs = new ArrayList<>();
    /** udid -> users who had the lock until it was unbound or their accepted key was deleted. */
    public final Map<String, Set<String>> formerUsers = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>(); // phone -> type digit + code
    private int appVersionCode = 1, firmwareCode = 1, nextKeyId = 1;
    private String appVersionName = "1.0", appVersionInfo = "", firmwareName = "1.0", firmwareInfo = "";
    private byte[] apk;
    private long lastStime;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        LockServer s = new LockServer().start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        if (args.length > 3) {
            s.setAppVersion(Integer.parseInt(args[1]), args[2], "", Files.readAllBytes(Paths.get(args[3])));
        }
    }

    public LockServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The code last sent to this phone, as the text message would show it. */
    public synchronized String lastCode(String phone) {
        String c = codes.get(phone);
        return c == null ? null : c.substring(1);
    }

    /** A lock that joined a network reports itself online, as it would over that network. */
    public synchronized void lockOnline(String udid) {
        Lock l = locks.get(udid);
        if (l != null) {
            l.onlineStatus = 1;
        }
    }

    /** The newest app version, served at /files/app.apk. */
    public synchronized void setAppVersion(int code, String name, String info, byte[] apkFile) {
        appVersionCode = code;
        appVersionName = name;
        appVersionInfo = info;
        apk = apkFile;
    }

    /** The newest lock firmware. */
    public synchronized void setFirmwareVersion(int code, String name, String info) {
        firmwareCode = code;
        firmwareName = name;
        firmwareInfo = info;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8), p);
        }
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        byte[] out;
        type = "application/json; charset=utf-8";
        if (path.equals("help")) {
            out = ("<html><head><meta charset=\"utf-8\"><title>Help</title></head><body><h3>Help</h3>"
                    + "<p>Add a lock on the Home tab, then touch it with the phone to open it.</p>"
                    + "<p>Give keys to other users on the Keys tab.</p></body></html>").getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else if (path.equals("files/app.apk")) {
            out = apk;
            type = "application/vnd.android.package-archive";
        } else if (path.startsWith("icon/")) {
            User u = users.get(path.substring(5));
            out = u == null ? null : u.icon;
            type = "image/*";
        } else {
            Object r = call(path, p, body, base);
            out = r == null ? null : gson.toJson(r).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Connection", "close"); // one request a connection: no stale pooled ones
        if (out == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
        }
        ex.close();
    }

    private static void parse(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                p.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** The reply of an API call, or null for an unknown one. */
    private Object call(String path, Map<String, String> p, byte[] body, String base) {
        String me = p.get("user");
        User u = users.get(me);
        long now = Instant.now().toEpochMilli();
        switch (path) {
            case "getVcode":
                if ("1".equals(p.get("type")) && u != null) return fail("This phone is already registered");
                if ("2".equals(p.get("type")) && u == null) return fail("This phone is not registered");
                codes.put(me, p.get("type") + String.format("%06d", random.nextInt(1000000)));
                return ok(null);
            case "register":
                if (u != null) return fail("This phone is already registered");
                if (!checkCode("1", me, p.get("code"))) return fail("Wrong verification code");
                u = new User();
                u.phone = me;
                u.nickname = me;
                u.password = p.get("password");
                users.put(me, u);
                // a new account is signed in as by login
            case "login":
                if (u == null || !Objects.equals(u.password, p.get("password"))) return fail("Wrong account or password");
                u.token = UUID.randomUUID().toString();
                return ok(user(u, base));
            case "resetPassword": {
                User r = users.get(p.get("phone"));
                if (r == null) return fail("This phone is not registered");
                if (!checkCode("2", r.phone, p.get("code"))) return fail("Wrong verification code");
                r.password = p.get("password");
                return ok(null);
            }
            case "getAppVersion":
                return ok(map("appVersionCode", appVersionCode, "appVersionName", appVersionName, "appVersionInfo", appVersionInfo,
                        "appUrl", base + "files/app.apk", "ifMandatory", 0));
        }
        if (u == null || u.token == null || !u.token.equals(p.get("token"))) {
            return reply(3, "This account has signed in on another phone", null);
        }
        Lock lock = locks.get(p.containsKey("deviceId") ? p.get("deviceId") : p.get("udid"));
        Key key = keys.get(p.get("keyId"));
        boolean owner = lock != null && me.equals(lock.owner);
        int access = lock == null ? 0 : keyType(lock, me);
        switch (path) {
            case "getUserInfo":
                return ok(user(u, base));
            case "modifyNickname":
                u.nickname = p.get("nickname");
                return ok(null);
            case "modifyPassword":
                if (!Objects.equals(u.password, p.get("oldPassword"))) return fail("Wrong old password");
                u.password = p.get("password");
                return ok(null);
            case "uploadIcon":
                u.icon = body;
                u.iconVersion++;
                return ok(user(u, base));
            case "getDevices": {
                List<Object> list = new ArrayList<>();
                for (Lock l : locks.values()) {
                    int t = keyType(l, me);
                    if (t > 0) list.add(device(l, t));
                }
                // a lock the user no longer has comes with status 0, so the phone drops its key table
                for (Map.Entry<String, Set<String>> f : formerUsers.entrySet()) {
                    Lock l = locks.get(f.getKey());
                    if (f.getValue().contains(me) && (l == null || keyType(l, me) == 0)) list.add(map("deviceId", f.getKey(), "status", 0));
                }
                int start = Math.min(list.size(), Integer.parseInt(p.get("start")));
                return ok(list.subList(start, (int) Math.min(list.size(), start + Long.parseLong(p.get("count")))));
            }
            case "getDevice":
                return access == 0 ? fail("No such lock") : ok(device(lock, access));
            case "getVersionInfo":
                return access == 0 ? fail("No such lock") : ok(map("versionCode", lock.versionCode, "versionName", lock.versionName,
                        "nVersionCode", firmwareCode, "nVersionName", firmwareName, "versionInfo", firmwareInfo));
            case "registDevice": {
                if (lock != null) return fail("This lock is already bound");
                Lock l = new Lock();
                l.udid = p.get("udid");
                l.owner = p.get("owner");
                l.name = p.get("name");
                l.kdata = p.get("kdata");
                locks.put(l.udid, l);
                addKey(l.udid, l.owner, l.owner, 3, null, now).status = 1;
                return ok(null);
            }
            case "modifyDevice":
                if (!owner) return fail("Only the owner of the lock can do this");
                lock.name = p.get("name");
                return ok(null);
            case "deleteDevice": {
                if (!owner) return fail("Only the owner of the lock can do this");
                String udid = lock.udid;
                for (String x : users.keySet()) {
                    if (keyType(lock, x) > 0) formerUsers.computeIfAbsent(udid, k -> new HashSet<>()).add(x);
                }
                locks.remove(udid);
                keys.values().removeIf(k -> k.udid.equals(udid));
                logs.removeIf(l -> l.udid.equals(udid));
                return ok(null);
            }
            case "checkWifiConnect": {
                Lock l = locks.get(p.get("connectionInfo"));
                if (l == null || !me.equals(l.owner)) return fail("No such lock");
                if (l.onlineStatus != 1) return fail("The lock is not online yet");
                l.wifissid = p.get("ssid");
                return ok(null);
            }
            case "checkUser":
            case "addKey":
                if (!owner) return fail("Only the owner of the lock can do this");
                if (!users.containsKey(p.get("phone"))) return fail("This phone is not registered");
                if (path.equals("addKey")) {
                    addKey(lock.udid, me, p.get("phone"), Integer.parseInt(p.get("type")), p.get("cycleTime"), now);
                }
                return ok(null);
            case "getKeys": {
                // the keys of the lock the user may see, and the keys offered to the user
                List<Object> list = new ArrayList<>();
                for (Key k : keys.values()) {
                    if (lock != null && k.udid.equals(lock.udid) && (owner || me.equals(k.holder) && k.status != 2)
                            || me.equals(k.holder) && k.status == 0) {
                        list.add(key(k, me));
                    }
                }
                return ok(list);
            }
            case "getKey":
                if (key == null || !me.equals(key.creator) && !me.equals(key.holder)) return fail("No such key");
                return ok(key(key, me));
            case "agreeKey":
                if (key == null || !me.equals(key.holder) || key.status != 0) return fail("No such key");
                key.status = "1".equals(p.get("agree")) ? 1 : 2;
                key.agreed = key.status == 1 ? now : 0;
                return ok(null);
            case "deleteKey":
                if (key == null || !me.equals(key.creator) && !me.equals(key.holder)) return fail("No such key");
                keys.remove(key.keyId);
                if (key.status == 1 && keyType(locks.get(key.udid), key.holder) == 0) {
                    formerUsers.computeIfAbsent(key.udid, k -> new HashSet<>()).add(key.holder);
                }
                return ok(null);
            case "verifyKey":
                if (owner) return ok(null);
                for (Key k : keys.values()) {
                    if (lock != null && k.udid.equals(lock.udid) && me.equals(k.holder) && k.status == 1 && valid(k, now)) return ok(null);
                }
                return fail("No valid key for this lock");
            case "writeLockLogs": {
                if (lock == null) return fail("No such lock");
                Log l = new Log();
                l.udid = lock.udid;
                l.user = me;
                l.no = p.get("no");
                l.deviceType = Integer.parseInt(p.get("deviceType"));
                l.status = Integer.parseInt(p.get("status"));
                l.stime = lastStime = Math.max(now, lastStime + 1);
                logs.add(l);
                return ok(null);
            }
            case "getDeviceLogs": {
                if (access == 0) return fail("No such lock");
                long before = p.get("stime") == null ? Long.MAX_VALUE : Long.parseLong(p.get("stime"));
                int count = Integer.parseInt(p.get("count"));
                List<Object> list = new ArrayList<>();
                for (int i = logs.size() - 1; i >= 0 && list.size() < count; i--) {
                    Log l = logs.get(i);
                    if (l.udid.equals(lock.udid) && l.stime < before) {
                        list.add(map("deviceId", l.udid, "userId", l.user, "nickname", nick(l.user), "deviceType", l.deviceType,
                                "status", l.status, "stime", String.valueOf(l.stime), "no", l.no));
                    }
                }
                return ok(list);
            }
        }
        return null;
    }

    private boolean checkCode(String type, String phone, String code) {
        if (code == null || !(type + code).equals(codes.get(phone))) return false;
        codes.remove(phone);
        return true;
    }

    /** 1 owner, 2 holder of an accepted key, 0 no access. */
    private int keyType(Lock l, String me) {
        if (me.equals(l.owner)) return 1;
        for (Key k : keys.values()) {
            if (k.udid.equals(l.udid) && me.equals(k.holder) && k.status == 1) return 2;
        }
        return 0;
    }

    private Key addKey(String udid, String creator, String holder, int type, String cycleTime, long now) {
        Key k = new Key();
        k.keyId = String.valueOf(nextKeyId++);
        k.udid = udid;
        k.creator = creator;
        k.holder = holder;
        k.type = type;
        k.cycleTime = cycleTime;
        k.created = now;
        keys.put(k.keyId, k);
        return k;
    }

    /** Type 1 within a day of its giving; 2 on its weekdays (1 Monday) between its start and end minute; 3 always. */
    private static boolean valid(Key k, long now) {
        if (k.type == 1) return now < k.created + DAY;
        if (k.type != 2) return true;
        String[] c = k.cycleTime.split(",");
        ZonedDateTime t = Instant.ofEpochMilli(now).atZone(ZoneId.systemDefault());
        int m = t.getHour() * 60 + t.getMinute(), start = Integer.parseInt(c[1]), end = Integer.parseInt(c[2]);
        return c[0].indexOf('0' + t.getDayOfWeek().getValue()) >= 0 && (start <= end ? m >= start && m <= end : m >= start || m <= end);
    }

    private static String describe(Key k) {
        if (k.type == 1) return date(k.created) + " - " + date(k.created + DAY);
        if (k.type != 2) return "Permanent";
        String[] c = k.cycleTime.split(",");
        StringBuilder s = new StringBuilder();
        for (char d : c[0].toCharArray()) {
            s.append(DayOfWeek.of(d - '0').getDisplayName(TextStyle.SHORT, Locale.ENGLISH)).append(' ');
        }
        int start = Integer.parseInt(c[1]), end = Integer.parseInt(c[2]);
        return s + String.format("%02d:%02d-%02d:%02d", start / 60, start % 60, end / 60, end % 60);
    }

    private static String date(long millis) {
        ZonedDateTime t = Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault());
        return String.format("%d-%02d-%02d %02d:%02d", t.getYear(), t.getMonthValue(), t.getDayOfMonth(), t.getHour(), t.getMinute());
    }

    private String nick(String phone) {
        User u = users.get(phone);
        return u == null || u.nickname == null ? phone : u.nickname;
    }

    private Map<String, Object> user(User u, String base) {
        return map("phone", u.phone, "nickname", u.nickname, "token", u.token,
                "icon", u.icon == null ? null : base + "icon/" + u.phone + "?v=" + u.iconVersion);
    }

    private Map<String, Object> device(Lock l, int keyType) {
        return map("deviceId", l.udid, "deviceName", l.name, "keyType", keyType, "status", 1, "owner", l.owner,
                "ownerNickname", nick(l.owner), "keyData", l.kdata, "power", l.power, "onlineStatus", l.onlineStatus,
                "mangetStatus", l.mangetStatus, "lockStatus", l.lockStatus, "versionCode", String.valueOf(l.versionCode),
                "versionName", l.versionName, "wifissid", l.wifissid);
    }

    /** accessType 1: a key the user holds and has accepted; role 1: the owner's own key. */
    private Map<String, Object> key(Key k, String me) {
        return map("keyId", k.keyId, "deviceId", k.udid, "type", k.type, "cycleTime", k.cycleTime, "mdescription", describe(k),
                "creator", k.creator, "creatorNickname", nick(k.creator), "owner", k.holder, "ownerNickname", nick(k.holder),
                "displayName", me.equals(k.holder) ? locks.get(k.udid).name : nick(k.holder),
                "createTime", String.valueOf(k.created), "agreeTime", k.agreed == 0 ? null : String.valueOf(k.agreed),
                "role", k.creator.equals(k.holder) ? 1 : 2, "status", k.status,
                "accessType", me.equals(k.holder) && k.status == 1 ? 1 : 2);
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            m.put((String) pairs[i], pairs[i + 1]);
        }
        return m;
    }

    private static Object reply(int result, String message, Object obj) {
        return map("result", result, "message", message, "obj", obj);
    }

    private static Object ok(Object obj) {
        return reply(1, null, obj);
    }

    private static Object fail(String message) {
        return reply(0, message, null);
    }
}
