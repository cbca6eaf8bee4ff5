package com.norsatra.running.network.api2;

import android.content.Context;

import com.norsatra.running.app.SampleApplicationLike;
import com.norsatra.running.network.model.resp.UserToken;
import com.norsatra.running.util.CacheManager;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ApiHelper {
    static Gson gson = new Gson();
    /**
     * Resolved at class load, so the application instance must exist before any service class is
     * first used.
     */
    static Context context = SampleApplicationLike.getInstance().getApplicationContext();
    static CacheManager store = CacheManager.getInstance(context);

    public static RequestBody jsonBody(String req) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), req);

    }

    public static String accessToken() {
        UserToken tk = (UserToken) store.get("key_user_token");
        // With no cached token the placeholder is sent, rather than failing early.
        return tk == null ? "DEFAULT_ACCESS_TOKEN_PLACEHOLDER" : tk.getAccess_token();
    }
}
