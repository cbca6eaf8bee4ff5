package com.norsatra.running.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.norsatra.running.Backend;
import com.norsatra.running.network.api2.UserApi;
import com.norsatra.running.network.client.ApiException;
import com.norsatra.running.network.client.LoadingSubscriber;
import com.norsatra.running.network.model.req.CancelCollectionAddressReq;
import com.norsatra.running.network.model.req.CollectionAddressReq;
import com.norsatra.running.network.model.req.LoginReq;
import com.norsatra.running.network.model.resp.UserInfo;
import com.norsatra.running.network.model.resp.UserToken;
import com.norsatra.running.ui.main.MainCoreActivity;
import com.norsatra.running.util.CacheManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private StandInServer server;
    private Activity activity;

    @Before
    public void setUp() {
        server = Backend.start();
        activity = Robolectric.buildActivity(MainCoreActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void login(String password, AtomicReference<Object> out) {
        LoginReq req = new LoginReq();
        req.setClient_id("13800000000");
        req.setClient_secret(password);
        UserApi.loginWithPassword(req).subscribe(token -> {
            CacheManager.get(activity).put("key_user_token", token);
            out.set(token);
        }, out::set);
    }

    @Test
    public void userInfoAfterLoginComesBackTypedOnTheMainThread() {
        AtomicReference<Object> token = new AtomicReference<>();
        login("123456", token);
        Backend.await(() -> token.get() != null);
        assertTrue(token.get() instanceof UserToken);

        AtomicReference<UserInfo> info = new AtomicReference<>();
        AtomicReference<Looper> looper = new AtomicReference<>();
        UserApi.getUserInfo().subscribe(new LoadingSubscriber<UserInfo>(activity) {
            @Override
            protected void onDataReceived(UserInfo data) {
                looper.set(Looper.myLooper());
                info.set(data);
            }
        });
        Backend.await(() -> info.get() != null);
        assertEquals("小跑", info.get().getUser_nicename());
        assertSame(Looper.getMainLooper(), looper.get());
    }

    @Test
    public void refusalReachesOnMessageWithTheServersText() {
        AtomicReference<Object> error = new AtomicReference<>();
        login("wrong", error);
        Backend.await(() -> error.get() != null);
        assertTrue(error.get() instanceof ApiException);

        AtomicReference<String> message = new AtomicReference<>();
        UserApi.getUserInfo().subscribe(new LoadingSubscriber<UserInfo>(activity) {
            @Override
            protected void onMessage(String m) {
                message.set(m);
            }
        });
        Backend.await(() -> message.get() != null);
        assertEquals("请先登录", message.get());
        assertEquals("账号或密码错误", ((ApiException) error.get()).getMessage());
    }

    @Test
    public void cancellingAFavouriteSucceedsOnANonNullReply() {
        AtomicReference<Object> token = new AtomicReference<>();
        login("123456", token);
        Backend.await(() -> token.get() != null);
        CollectionAddressReq add = new CollectionAddressReq();
        add.setLatitude(28.1962);
        add.setLongitude(112.9772);
        add.setAddress("五一广场");
        AtomicReference<String> added = new AtomicReference<>();
        UserApi.addCollectionAddress(add).subscribe(added::set, e -> added.set("error " + e));
        Backend.await(() -> added.get() != null);

        CancelCollectionAddressReq cancel = new CancelCollectionAddressReq();
        cancel.setLatitude("28.1962");
        cancel.setLongitude("112.9772");
        AtomicReference<String> reply = new AtomicReference<>();
        UserApi.cancelCollectionAddress(cancel).subscribe(new LoadingSubscriber<String>(activity) {
            @Override
            protected void onDataReceived(String data) {
                reply.set(data);
            }

            @Override
            protected void onMessage(String m) {
                reply.set("error " + m);
            }
        });
        Backend.await(() -> reply.get() != null);
        assertEquals("[]", reply.get());
        assertNotNull(server.state().account("13800000000").getAsJsonArray("favorites"));
        assertEquals(0, server.state().account("13800000000").getAsJsonArray("favorites").size());
    }
}
