/*
 * Calls ApiRequests against the test server and checks that each reply arrives as the bean type
 * its TypeToken names. reply() builds a handler that writes into the shared bean, error and done
 * fields. await() blocks until done is set and then returns bean, so each request must be awaited
 * before the next reply() call. The last request, given a mismatched type token, shows that a
 * reply of the wrong shape ends in onFailure.
 */
package com.prirebex.limesmart.common;

import android.content.Context;

import com.network.async.http.TypedResponseHandler;
import com.prirebex.limesmart.AppTest;
import com.prirebex.limesmart.bean.BaseBean;
import com.prirebex.limesmart.bean.DeviceListBean;
import com.prirebex.limesmart.bean.UserBean;
import com.prirebex.limesmart.model.DeviceModel;

import org.apache.http.Header;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Type;

import backend.LockServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class ApiRequestsTest extends AppTest {

    /**
     * The last reply's bean, kept on failure as well, where it may be null.
     */
    private Object bean;
    private Throwable error;
    private boolean done;

    private TypedResponseHandler reply(Type type) {
        // done is cleared here, while the handler is built as an argument and before the request
        // is sent, so await() cannot return an earlier reply.
        done = false;
        return new TypedResponseHandler(type) {
            @Override
            public void onSuccess(int code, Header[] headers, Object response) {
                bean = response;
                error = null;
                done = true;
            }

            @Override
            public void onFailure(int code, Header[] headers, Throwable e, Object response) {
                // A failure keeps both the response and the error; the final check expects a null
                // response together with an error.
                bean = response;
                error = e;
                done = true;
            }
        };
    }

    private Object await() {
        waitFor(() -> done);
        return bean;
    }

    @Test
    public void signUpSignInAndListLocksGiveTypedBeans() {
        Context ctx = RuntimeEnvironment.getApplication();
        String phone = "13800000009", pw = CryptoUtil.encode("secret");
        ApiRequests.getVcode(ctx, phone, "1", reply(TypeTokens.getBaseBeanType()));
        assertEquals(1, ((BaseBean) await()).getResult());
        // Registers with the code the server last sent to this phone.
        ApiRequests.register(ctx, phone, pw, server.lastCode(phone), reply(TypeTokens.getUserBeanType()));
        assertNotNull(((UserBean) await()).getObj().getToken());
        ApiRequests.login(ctx, phone, pw, reply(TypeTokens.getUserBeanType()));
        UserBean user = (UserBean) await();
        assertEquals(1, user.getResult());
        assertEquals(phone, user.getObj().getNickname());
        // The sign-in token is stored in AppPrefs before the lock list is requested.
        AppPrefs.getInstance(ctx).setToken(user.getObj().getToken());

        LockServer.Lock lock = new LockServer.Lock();
        lock.udid = "0a1b2c";
        lock.owner = phone;
        lock.name = "Front door";
        lock.kdata = "table";
        lock.power = 42;
        synchronized (server) {
            server.locks.put(lock.udid, lock);
        }
        // The lock is owned by this phone, so its key type comes back as 1; a count of
        // Integer.MAX_VALUE asks for all locks.
        ApiRequests.getDevices(ctx, phone, 0, Integer.MAX_VALUE, reply(TypeTokens.getDeviceListBeanType()));
        DeviceModel d = ((DeviceListBean) await()).getObj().get(0);
        assertEquals("Front door", d.getDeviceName());
        assertEquals(1, d.getKeyType());
        assertEquals(42, d.getPower());
        assertEquals("table", d.getKeyData());

        // a reply of another shape (a list where a user is expected) reaches onFailure, not a crash
        ApiRequests.getDevices(ctx, phone, 0, 10, reply(TypeTokens.getUserBeanType()));
        assertNull(await());
        assertNotNull(error);
    }
}
