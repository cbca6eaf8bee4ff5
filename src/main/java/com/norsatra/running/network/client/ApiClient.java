package com.norsatra.running.network.client;

import a.h_2;

import com.google.gson.reflect.TypeToken;
import com.norsatra.running.network.api.JsonApi;
import com.norsatra.running.network.api.UserTokenRxApi;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;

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
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(new H2Adapter()).build();
        }
        return retrofit;
    }

    /** Lets the interfaces return h_2: RxJavaCallAdapterFactory's Observable, wrapped. */
    private static class H2Adapter extends CallAdapter.Factory {
        private final CallAdapter.Factory rx = RxJavaCallAdapterFactory.create();

        @Override
        @SuppressWarnings("unchecked")
        public CallAdapter<?, ?> get(Type type, Annotation[] annotations, Retrofit retrofit) {
            if (getRawType(type) != h_2.class) return null;
            Type observable = TypeToken.getParameterized(Observable.class, getParameterUpperBound(0, (ParameterizedType) type)).getType();
            CallAdapter<Object, Observable<Object>> inner = (CallAdapter<Object, Observable<Object>>) rx.get(observable, annotations, retrofit);
            return new CallAdapter<Object, h_2<Object>>() {
                @Override
                public Type responseType() {
                    return inner.responseType();
                }

                @Override
                public h_2<Object> adapt(Call<Object> call) {
                    return new h_2<>(inner.adapt(call));
                }
            };
        }
    }
}
