package com.norsatra.running.network.api;

import rx.Observable;

import com.norsatra.running.network.model.BaseData;

import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface MultipartApi {
    /**
     * The body holds the multipart part, so the JSON request goes in the query string.
     */
    @Multipart
    @POST("api/")
    Observable<BaseData<Object>> uploadPart(@Query("access_token")String token, @Query("json") String request, @Part MultipartBody.Part part);
}
