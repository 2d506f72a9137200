package com.garrivik.milestone.utils;

import http.BodyParam;
import http.DeleteRequest;
import http.GetRequest;
import http.HeaderParams;
import http.PostRequest;
import http.QueryParam;
import http.RequestUrl;

import api.ApiCall;

import json.JsonResponse;

import java.util.Map;

public interface ContentService {
    @PostRequest
    ApiCall<JsonResponse> callPostCloudApi(@RequestUrl String relativeUrl, @BodyParam JsonResponse jsonRequest, @QueryParam("key") String key);

    @GetRequest
    ApiCall<JsonResponse> callGetApi(@RequestUrl String relativeUrl, @HeaderParams Map<String, String> headers);

    @PostRequest
    ApiCall<JsonResponse> callPostApi(@RequestUrl String relativeUrl, @HeaderParams Map<String, String> headers, @BodyParam JsonResponse jsonRequest);

    /**
     * This DELETE carries a JSON body as well as headers.
     */
    @DeleteRequest
    ApiCall<JsonResponse> callDeleteApi(@RequestUrl String relativeUrl, @HeaderParams Map<String, String> headers, @BodyParam JsonResponse jsonRequest);

    /**
     * This and the POSTs below send only a path and a body, with no custom headers.
     */
    @PostRequest
    ApiCall<JsonResponse> getEventStatus(@RequestUrl String relativeUrl, @BodyParam JsonResponse jsonRequest);

    @PostRequest
    ApiCall<JsonResponse> attendEvent(@RequestUrl String relativeUrl, @BodyParam JsonResponse jsonRequest);

    @PostRequest
    ApiCall<JsonResponse> getRequestResponse(@RequestUrl String relativeUrl, @BodyParam JsonResponse jsonRequest);

    @PostRequest
    ApiCall<JsonResponse> getActionList(@RequestUrl String relativeUrl, @BodyParam JsonResponse jsonRequest);

    @PostRequest
    ApiCall<JsonResponse> getSearchList(@RequestUrl String relativeUrl, @BodyParam JsonResponse jsonRequest);
}
