package com.norsatra.running.network.api;

import a.h_2;

import com.norsatra.running.network.model.BaseData;
import com.norsatra.running.network.model.resp.UserToken;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserTokenRxApi {
    /**
     * Same form request as UserTokenApi, returning h_2 instead of a Call.
     */
    @FormUrlEncoded
    @POST("api/")
    h_2<BaseData<UserToken>> fetchUserTokenRx(@Field("json") String req);

    @FormUrlEncoded
    @POST("api/")
    h_2<BaseData<UserToken>> a(@Field("json") String req);
}
