/*
 * Calls the content service asynchronously and turns its JSON replies into events posted on the
 * shared component bus, or into listener callbacks. Each public method enqueues one Retrofit call
 * on the service held by GarrivikManager, so the results arrive later in onResponse or onFailure.
 * Quick-action lists and search results become QuickActions lists. An action call becomes one of
 * ActionSetCallInfo, DeletePostEvent or IdMessageEvent, each tagged with the caller's id.
 * getRequestResponse hands the raw body text to a GarrivikServiceListener instead of posting an
 * event.
 */
package com.garrivik.milestone.utils;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.quick_action.model.QuickActions;
import com.garrivik.plugins.SCHelperDelegate;

import app.events.ActionSetCallInfo;
import app.events.DeletePostEvent;
import app.events.IdMessageEvent;
import app.events.QuickActionsEvent;
import app.events.SharedComponentHolder;

import java.util.ArrayList;
import java.util.List;

import app.network.ResponseUtils;

import org.json.JSONObject;

import app.prefs.AppSettings;

import quickaction.model.QuickActionList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@ExcludeGenerated
public class GarrivikContentManager {

    /**
     * The single shared instance, created on the first getInstance call and reused after that.
     */
    private static GarrivikContentManager garrivikContentManager;

    public static GarrivikContentManager getInstance() {
        if (garrivikContentManager == null)
            garrivikContentManager = new GarrivikContentManager();
        return garrivikContentManager;
    }


    /**
     * Each object in the body's "result" array is serialized back to a string and parsed by
     * ResponseUtils into a QuickActions. The whole list is then posted as a QuickActionList.
     */
    public void actionGetQuickActions(String url, JsonObject request) {
        GarrivikManager.getService().getActionList(url, request).enqueue(new Callback<JsonObject>() {
            @ExcludeGenerated
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    JsonArray jsonArray = new JsonArray();
                    List<QuickActions> jsonObjectList = new ArrayList<>();

                    try {
                        // A null body, a missing "result" array or an element that is not an
                        // object throws here. The inner catch logs it as a warning, and no event
                        // is posted for this reply.
                        jsonArray = response.body().getAsJsonArray("result");
                        for (int i = 0; i < jsonArray.size(); i++) {
                            String jsonString = ((JsonObject) jsonArray.get(i)).toString();
                            QuickActions actions = ResponseUtils.getInstance().fromJson(jsonString, QuickActions.class);
                            jsonObjectList.add(actions);
                        }

                        // The list is posted only after every element has parsed. An empty
                        // "result" array posts an empty list.
                        SharedComponentHolder.getComponent().post(new QuickActionList(jsonObjectList));
                    } catch (Exception exception) {
                        SCLogsManager.getInstance().warnThrowable(exception);
                    }
                } catch (Exception exception) {
                    SCLogsManager.getInstance().errorThrowable(exception);
                }
            }

            @ExcludeGenerated
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure is only logged, and subscribers receive no event for it.
                if (t != null && t.getMessage() != null) {
                    SCLogsManager.getInstance().errorCaller(t.getMessage());
                }
            }
        });
    }

    /**
     * Parses the reply the same way as actionGetQuickActions, but posts a QuickActionsEvent so
     * that search results reach different subscribers.
     */
    public void actionGetActionSearchResult(String url, JsonObject request) {
        GarrivikManager.getService().getSearchList(url, request).enqueue(new Callback<JsonObject>() {
            @ExcludeGenerated
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    JsonArray jsonArray = new JsonArray();
                    List<QuickActions> jsonObjectList = new ArrayList<>();

                    try {
                        jsonArray = response.body().getAsJsonArray("result");
                        for (int i = 0; i < jsonArray.size(); i++) {
                            String jsonString = ((JsonObject) jsonArray.get(i)).toString();
                            QuickActions actions = ResponseUtils.getInstance().fromJson(jsonString, QuickActions.class);
                            jsonObjectList.add(actions);
                        }

                        SharedComponentHolder.getComponent().post(new QuickActionsEvent(jsonObjectList));
                    } catch (Exception exception) {
                        SCLogsManager.getInstance().warnThrowable(exception);
                    }
                } catch (Exception exception) {
                    SCLogsManager.getInstance().errorThrowable(exception);
                }
            }

            @ExcludeGenerated
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (t != null && t.getMessage() != null) {
                    SCLogsManager.getInstance().errorCaller(t.getMessage());
                }
            }
        });
    }


    /**
     * Every event this call produces carries id, so subscribers can match the outcome to the item
     * that started the action.
     */
    public void actionSetCall(String url, JsonObject request, final String id) {
        Logger.debugCaller("actionSetCall url: " + url);
        Logger.debugCaller("actionSetCall request: " + request);
        GarrivikManager.getService().attendEvent(url, request).enqueue(new Callback<JsonObject>() {
            @ExcludeGenerated
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    Logger.debugCaller("actionSetCall response: " + String.valueOf(response.body()));
                    // toString gives the JSON text of "success", so a boolean true becomes "true"
                    // and the contains test matches it. A missing "success" throws here and goes
                    // to the catch.
                    String val = response.body().get("success").toString();

                    if (val.contains("true")) {
                        SCLogsManager.getInstance().infoCaller("action on event successful ");
                        SharedComponentHolder.getComponent().post(new ActionSetCallInfo(response.body().getAsJsonObject("result"), id));

                    } else if (val.contains("false")) {

                        // When error.responseType is present, UPDATE_FEED reposts the returned
                        // feed and DELETE_FEED posts a deletion; any other value posts nothing.
                        // Without a responseType, an IdMessageEvent is posted.
                        if(!ObjectHelper.isEmpty(response.body().getAsJsonObject("error").get("responseType")))
                        {
                            String responseType = response.body().getAsJsonObject("error").get("responseType").getAsString();
                            if(ObjectHelper.isSame(responseType,"UPDATE_FEED"))
                            {
                                SharedComponentHolder.getComponent().post(new ActionSetCallInfo(response.body().getAsJsonObject("error").getAsJsonObject("feed"), id));
                            }
                            else if(ObjectHelper.isSame(responseType,"DELETE_FEED"))
                            {
                                Post deletePost = new Post();
                                // The finally block posts the DeletePostEvent even when setId
                                // throws, so subscribers still learn that the post was removed.
                                try {
                                    deletePost.setId(id);
                                }
                                catch(Exception ex)
                                {
                                    SCLogsManager.getInstance().errorThrowable(ex);
                                }
                                finally {
                                    SharedComponentHolder.getComponent().post(new DeletePostEvent(deletePost,response.body().getAsJsonObject("error").get("msg").getAsString()));
                                }
                            }

                        }
                        else
                        {
                            SCLogsManager.getInstance().warnCaller("action on event failed ");
                            // getAsString gives the plain text of msg, as for
                            // DeletePostEvent.
                            SharedComponentHolder.getComponent().post(new IdMessageEvent(response.body().getAsJsonObject("error").get("msg").getAsString(), id));

                        }

                    }

                } catch (Exception exception) {
                    SCLogsManager.getInstance().errorThrowable(exception);
                    // Any exception above still sends subscribers an IdMessageEvent carrying
                    // error.msg, or the HTTP status message when there is none.
                    JsonObject body = response.body();
                    // The instanceof test also rejects a JSON null or a non-object "error", so
                    // building the fallback message does not throw a second time inside the catch.
                    JsonObject error = body != null && body.get("error") instanceof JsonObject ? body.getAsJsonObject("error") : null;
                    String msg = error != null && error.get("msg") != null ? error.get("msg").toString() : response.message();
                    SharedComponentHolder.getComponent().post(new IdMessageEvent(msg, id));
                }
            }

            @ExcludeGenerated
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A transport failure posts an IdMessageEvent with a null message, so subscribers
                // waiting on id still see the action end.
                Logger.debugCaller("actionSetCall response: " + Log.getStackTraceString(t));
                SCLogsManager.getInstance().errorCaller(t.getMessage());
                SharedComponentHolder.getComponent().post(new IdMessageEvent(null, id));
            }
        });
    }


    /**
     * Sends object to the vanity URL with url appended, and reports the outcome to serviceListners
     * rather than to the event bus.
     */
    public void getRequestResponse(final SCHelperDelegate.GarrivikServiceListener serviceListners, JSONObject object,
                                   String url) {
        Logger.debugCaller("url: " + AppSettings.getVanityUrl());
        Logger.debugCaller("request: " + object);
        // Converts the org.json object into a Gson JsonObject by reparsing its JSON text, because
        // the service call takes Gson types.
        JsonObject request = JsonParser.parseString(object.toString()).getAsJsonObject();

        // The target is plain concatenation: if getVanityUrl returns "V" and url is "/api", the
        // request goes to "V/api". No separator is added.
        GarrivikManager.getService().getRequestResponse(AppSettings.getVanityUrl() + url, request).enqueue(new Callback<JsonObject>() {
            @ExcludeGenerated
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    SCLogsManager.getInstance().infoCaller("success on getting action call on event ");
                    Logger.debugCaller("response: " + String.valueOf(response.body()));
                    // The listener receives the raw body JSON. A null body, as on an HTTP error
                    // status, goes to failure with the status message.
                    if (response.body() == null) {
                        serviceListners.failure(response.message());
                        return;
                    }
                    serviceListners.success(response.body().toString());

                } catch (Exception exception) {
                    // An exception thrown inside the listener's success callback is only logged,
                    // and failure is not called afterward.
                    SCLogsManager.getInstance().errorThrowable(exception);
                }
            }

            @ExcludeGenerated
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // The failure is logged only when the throwable and its message are non-null; the
                // listener's failure callback always runs.
                if (t != null && t.getMessage() != null) {
                    SCLogsManager.getInstance().errorCaller(t.getMessage());
                }
                serviceListners.failure(t != null && t.getMessage() != null ? t.getMessage() : String.valueOf(t));
            }
        });
    }


}
