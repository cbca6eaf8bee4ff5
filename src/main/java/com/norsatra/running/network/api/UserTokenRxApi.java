package com.norsatra.running.network.api;

import rx.Observable;

import com.norsatra.running.network.model.BaseData;
import com.norsatra.running.network.model.resp.UserToken;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserTokenRxApi {
    /**
     * Same form request as UserTokenApi, returning Observable instead of a Call.
     */
    @FormUrlEncoded
    @POST("api/")
    Observable<BaseData<UserToken>> fetchUserTokenRx(@Field("json") String req);

    @FormUrlEncoded
    @POST("api/")
    Observable<BaseData<UserToken>> a(@Field("json") String req);
}
