package com.norsatra.running.network.api;

import rx.Observable;

import com.norsatra.running.network.model.BaseData;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface JsonApi {
    /**
     * Token goes in the query string; the JSON request goes in the form body.
     */
    @FormUrlEncoded
    @POST("api/")
    Observable<BaseData<Object>> postJson(@Query("access_token")String token, @Field("json") String request);

    @FormUrlEncoded
    @POST("api/")
    Observable<BaseData<Object>> request(@Query("access_token")String token, @Field("json") String request);

    @FormUrlEncoded
    @POST("api/")
    Observable<BaseData<Object>> a(@Query("access_token")String token, @Field("json") String request);
}
