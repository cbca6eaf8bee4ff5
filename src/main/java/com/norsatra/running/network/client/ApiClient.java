package com.norsatra.running.network.client;

import com.google.gson.Gson;
import com.norsatra.running.app.SampleApplicationLike;
import com.norsatra.running.network.api.JsonApi;
import com.norsatra.running.network.api.UserTokenApi;
import com.norsatra.running.network.api.UserTokenRxApi;
import com.norsatra.running.network.model.BaseData;
import com.norsatra.running.network.model.req.LoginReq;
import com.norsatra.running.network.model.req.UserAccount;
import com.norsatra.running.network.model.resp.UserToken;
import com.norsatra.running.util.CacheManager;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    private static Retrofit retrofit;

    public static JsonApi createLocationApi() {
        return retrofit().create(JsonApi.class);
    }

    public static UserTokenRxApi createMapApi() {
        return retrofit().create(UserTokenRxApi.class);
    }

    /** Built again only when NetConfig's base URL has changed. */
    private static synchronized Retrofit retrofit() {
        String url = NetConfig.baseUrl();
        if (retrofit == null || !retrofit.baseUrl().toString().equals(url)) {
            retrofit = new Retrofit.Builder().baseUrl(url)
                    .client(new OkHttpClient.Builder().addInterceptor(ApiClient::withToken).build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
        }
        return retrofit;
    }

    /**
     * A call sent without a token (ApiHelper's placeholder) while an account is cached (registration,
     * AlterPswActivity) first logs that account in through UserTokenApi and caches the token it gets.
     */
    private static Response withToken(Interceptor.Chain chain) throws IOException {
        Request req = chain.request();
        CacheManager cache = CacheManager.getInstance(SampleApplicationLike.getInstance());
        UserAccount account = cache.get("key_user_accout");
        if (account != null && "DEFAULT_ACCESS_TOKEN_PLACEHOLDER".equals(req.url().queryParameter("access_token"))) {
            LoginReq login = new LoginReq();
            login.setClient_id(account.getClient_id());
            login.setClient_secret(account.getClient_secret());
            BaseData<UserToken> b = retrofit().create(UserTokenApi.class).fetchUserToken(new Gson().toJson(login)).execute().body();
            if (b != null && b.status == 1) {
                cache.put("key_user_token", b.data);
                HttpUrl url = req.url().newBuilder().setQueryParameter("access_token", b.data.getAccess_token()).build();
                req = req.newBuilder().url(url).build();
            }
        }
        return chain.proceed(req);
    }
}
