package com.norsatra.running.network.api;

import com.norsatra.running.network.model.BaseData;
import com.norsatra.running.network.model.resp.UserToken;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserTokenApi {
    /**
     * Form-encoded: the whole request travels as JSON text in the json field.
     */
    @FormUrlEncoded
    @POST("api/")
    Call<BaseData<UserToken>> fetchUserToken(@Field("json") String req);
}
