/*
 * Retrofit interface in which every method takes its URL through @Url, so one service instance can
 * reach any endpoint. Every request body and response is a raw Gson JsonObject. The header
 * variants take a per-call HeaderMap. callDeleteApi uses @HTTP with hasBody because Retrofit's
 * plain DELETE annotation rejects a body. callPostCloudApi appends its key as the "key" query
 * parameter.
 */
package com.garrivik.milestone.utils;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import com.google.gson.JsonObject;

import java.util.Map;

public interface ContentService {
    @POST
    Call<JsonObject> callPostCloudApi(@Url String relativeUrl, @Body JsonObject jsonRequest, @Query("key") String key);

    @GET
    Call<JsonObject> callGetApi(@Url String relativeUrl, @HeaderMap Map<String, String> headers);

    @POST
    Call<JsonObject> callPostApi(@Url String relativeUrl, @HeaderMap Map<String, String> headers, @Body JsonObject jsonRequest);

    @HTTP(method = "DELETE", hasBody = true)
    Call<JsonObject> callDeleteApi(@Url String relativeUrl, @HeaderMap Map<String, String> headers, @Body JsonObject jsonRequest);

    @POST
    Call<JsonObject> getEventStatus(@Url String relativeUrl, @Body JsonObject jsonRequest);

    @POST
    Call<JsonObject> attendEvent(@Url String relativeUrl, @Body JsonObject jsonRequest);

    @POST
    Call<JsonObject> getRequestResponse(@Url String relativeUrl, @Body JsonObject jsonRequest);

    @POST
    Call<JsonObject> getActionList(@Url String relativeUrl, @Body JsonObject jsonRequest);

    @POST
    Call<JsonObject> getSearchList(@Url String relativeUrl, @Body JsonObject jsonRequest);
}
