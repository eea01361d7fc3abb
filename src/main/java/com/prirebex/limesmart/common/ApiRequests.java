/*
 * Every server call goes through one shared asynchronous client. Each public method names its call
 * and lists its fields as name and value pairs. post joins server_url to the call name, and params
 * turns the pairs into a form plus the stored token. The caller's handler receives the reply, and
 * nothing here reads it. uploadIcon sends the image as the body and the form in the query string.
 * sendRequest fetches any address with GET and no form. getHelperUrl only builds an address.
 */
package com.prirebex.limesmart.common;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.prirebex.limesmart.LockApplication;
import com.prirebex.limesmart.R;

import java.io.File;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Server calls: each posts its form to server_url + its name, with the stored token, and the reply
 * ({result, message, obj}) goes to the handler.
 */
public class ApiRequests {

    // Requests run at once, so each gets its own HTTP context over the shared one: HttpClient 4.5
    // reads the request's connection back from its context.
    private static AsyncHttpClient client = new AsyncHttpClient() {
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient httpClient, HttpContext httpContext, HttpUriRequest uriRequest,
                String contentType, ResponseHandlerInterface responseHandler, Context context) {
            // BasicHttpContext with a parent keeps any attribute set during this request in the
            // child. Lookups it cannot answer still fall back to the shared context, so shared
            // settings stay visible while per-request state does not leak between calls running at
            // the same time.
            return super.newAsyncHttpRequest(httpClient, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
        }
    };

    /**
     * Pairs of name and value; a null value is left out.
     */
    private static RequestParams params(Context context, Object... pairs) {
        // Reads pairs two at a time, so it needs an even count and a String at every even index.
        // Otherwise the last name has no value or the cast fails. Non-String values go through
        // String.valueOf. For example, ("user", "u1", "stime", null, "count", 20) gives user=u1
        // and count=20, drops stime, then adds the token.
        RequestParams params = new RequestParams();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                params.put((String) pairs[i], String.valueOf(pairs[i + 1]));
            }
        }
        // The token is added after the pairs, so every form built here carries it, including the
        // query string uploadIcon builds.
        params.put("token", AppPrefs.getInstance(context).getToken());
        return params;
    }

    private static void post(Context context, String path, AsyncHttpResponseHandler handler, Object... pairs) {
        // The address is server_url followed directly by path, with no separator added, so
        // server_url must already end where a call name begins.
        client.post(context, context.getString(R.string.server_url) + path, params(context, pairs), handler);
    }

    public static void login(Context context, String account, String password, AsyncHttpResponseHandler handler) {
        // The password is posted exactly as passed in, and no digest is taken here.
        post(context, "login", handler, "user", account, "password", password);
    }

    public static void register(Context context, String phone, String password, String code, AsyncHttpResponseHandler handler) {
        post(context, "register", handler, "user", phone, "password", password, "code", code);
    }

    /**
     * type "1" asks for a sign-up code, "2" for a password reset code.
     */
    public static void getVcode(Context context, String phone, String type, AsyncHttpResponseHandler handler) {
        post(context, "getVcode", handler, "user", phone, "type", type);
    }

    public static void resetPassword(Context context, String user, String phone, String password, String code, AsyncHttpResponseHandler handler) {
        // user and phone are both sent, and either one may be null, in which case that field is
        // simply absent from the form.
        post(context, "resetPassword", handler, "user", user, "phone", phone, "password", password, "code", code);
    }

    public static void getUserInfo(Context context, String user, AsyncHttpResponseHandler handler) {
        post(context, "getUserInfo", handler, "user", user);
    }

    public static void modifyNickname(Context context, String user, String nickname, AsyncHttpResponseHandler handler) {
        post(context, "modifyNickname", handler, "user", user, "nickname", nickname);
    }

    public static void modifyPassword(Context context, String user, String oldPassword, String newPassword, AsyncHttpResponseHandler handler) {
        post(context, "modifyPassword", handler, "user", user, "oldPassword", oldPassword, "password", newPassword);
    }

    /**
     * The image is the request body; user and token go in the query string.
     */
    public static void uploadIcon(Context context, String user, File image, AsyncHttpResponseHandler handler) {
        // params supplies user and token, and getUrlWithQueryString appends them after a question
        // mark. The true flag asks the library to URL-encode the address.
        String url = AsyncHttpClient.getUrlWithQueryString(true, context.getString(R.string.server_url) + "uploadIcon", params(context, "user", user));
        client.post(context, url, new FileEntity(image, "image/*"), "image/*", handler);
    }

    public static void getAppVersion(Context context, String user, AsyncHttpResponseHandler handler) {
        post(context, "getAppVersion", handler, "user", user);
    }

    /**
     * Downloads url into the handler's file.
     */
    public static void sendRequest(Context context, String url, FileAsyncHttpResponseHandler handler) {
        // Unlike the other calls, the address is used as given, with no server_url prefix, no form
        // and no token.
        client.get(context, url, handler);
    }

    public static String getHelperUrl() {
        // Reads the resource through the application instance, so it needs no Context argument,
        // but LockApplication must already exist.
        return LockApplication.getInstance().getString(R.string.server_url) + "help";
    }

    public static void getDevices(Context context, String user, int start, int count, AsyncHttpResponseHandler handler) {
        // start and count are ints turned into text by params. For example, start 20 and count 10
        // post the fields start=20 and count=10.
        post(context, "getDevices", handler, "user", user, "start", start, "count", count);
    }

    public static void getDevice(Context context, String user, String deviceId, AsyncHttpResponseHandler handler) {
        post(context, "getDevice", handler, "user", user, "deviceId", deviceId);
    }

    public static void registDevice(Context context, String user, String owner, String udid, String name, String kdata, AsyncHttpResponseHandler handler) {
        post(context, "registDevice", handler, "user", user, "owner", owner, "udid", udid, "name", name, "kdata", kdata);
    }

    public static void modifyDevice(Context context, String user, String deviceId, String name, AsyncHttpResponseHandler handler) {
        post(context, "modifyDevice", handler, "user", user, "deviceId", deviceId, "name", name);
    }

    public static void deleteDevice(Context context, String user, String deviceId, AsyncHttpResponseHandler handler) {
        post(context, "deleteDevice", handler, "user", user, "deviceId", deviceId);
    }

    public static void getVersionInfo(Context context, String user, String deviceId, AsyncHttpResponseHandler handler) {
        post(context, "getVersionInfo", handler, "user", user, "deviceId", deviceId);
    }

    /**
     * udid is the lock's udid (sent as connectionInfo), ssid the network it was given.
     */
    public static void checkWifiConnect(Context context, String user, String udid, String ssid, AsyncHttpResponseHandler handler) {
        post(context, "checkWifiConnect", handler, "user", user, "connectionInfo", udid, "ssid", ssid);
    }

    /**
     * stime null asks for the newest logs, otherwise for those before it.
     */
    public static void getDeviceLogs(Context context, String user, String deviceId, String stime, int count, AsyncHttpResponseHandler handler) {
        // With stime null, params drops the field, so the server receives no stime at all rather
        // than an empty one.
        post(context, "getDeviceLogs", handler, "user", user, "deviceId", deviceId, "stime", stime, "count", count);
    }

    public static void writeLockLogs(Context context, String user, String randomKey, String udid, int deviceType, int status, AsyncHttpResponseHandler handler) {
        // randomKey goes out under the field name no.
        post(context, "writeLockLogs", handler, "user", user, "no", randomKey, "udid", udid, "deviceType", deviceType, "status", status);
    }

    public static void verifyKey(Context context, String user, String udid, AsyncHttpResponseHandler handler) {
        post(context, "verifyKey", handler, "user", user, "udid", udid);
    }

    public static void getKeys(Context context, String user, String deviceId, AsyncHttpResponseHandler handler) {
        post(context, "getKeys", handler, "user", user, "deviceId", deviceId);
    }

    public static void getKey(Context context, String user, String keyId, AsyncHttpResponseHandler handler) {
        post(context, "getKey", handler, "user", user, "keyId", keyId);
    }

    /**
     * agree 1 accepts the key, 0 refuses it.
     */
    public static void agreeKey(Context context, String user, String keyId, int agree, AsyncHttpResponseHandler handler) {
        post(context, "agreeKey", handler, "user", user, "keyId", keyId, "agree", agree);
    }

    public static void deleteKey(Context context, String user, String keyId, AsyncHttpResponseHandler handler) {
        post(context, "deleteKey", handler, "user", user, "keyId", keyId);
    }

    public static void checkUser(Context context, String user, String phone, String deviceId, AsyncHttpResponseHandler handler) {
        post(context, "checkUser", handler, "user", user, "phone", phone, "deviceId", deviceId);
    }

    /**
     * type 1 temporary, 2 weekly (cycleTime "days,start minute,end minute"), 3 permanent.
     */
    public static void addKey(Context context, String user, String phone, int type, String cycleTime, String deviceId, AsyncHttpResponseHandler handler) {
        // A null cycleTime is left out of the form, so the server sees only the fields that were
        // given.
        post(context, "addKey", handler, "user", user, "phone", phone, "type", type, "cycleTime", cycleTime, "deviceId", deviceId);
    }
}
