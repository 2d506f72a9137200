/*
 * Sends quick action requests for a spot over the inherited socket handler and turns results into
 * events. searchActions and loadActions each build a POST request for "/channel/apps/actions",
 * register a parser for that path and the singleton as its listener, then dispatch. parseSuccess
 * hands the response to the parser with this object as the callback. onActionsLoaded and
 * onActionsUpdated post QuickActionList or QuickActionsEvent on the shared component.
 */
package quickactions;

import app.network.SocketMessageHandler;

import com.garrivik.milestone.quick_action.model.QuickActions;

import com.google.gson.JsonObject;

import java.util.List;

import app.events.SharedComponentHolder;
import app.network.ResponseParser;
import quickaction.model.QuickActionList;
import quickactionparsers.ListParser;
import quickactionparsers.TreeParser;
import app.events.QuickActionsEvent;

public class QuickActionsApi extends SocketMessageHandler implements QuickActionsListener {

    /**
     * Volatile for the double-checked locking in getInstance, so one instance is built even when
     * several threads ask for it first.
     */
    private static volatile QuickActionsApi instance;

    private QuickActionsApi() {
        //Empty Constructor
    }

    public static QuickActionsApi getInstance() {
        if (instance == null) {
            synchronized (QuickActionsApi.class) {
                if (instance == null) {
                    instance = new QuickActionsApi();
                }
            }
        }
        return instance;
    }

    /**
     * Saves handler against service name
     */
    public void addListener(String url, QuickActionsListener handler) {
        // The first listener registered for a URL is kept; later calls for the same URL change
        // nothing.
        if (handlers.containsKey(url)) {
            return;
        }
        handlers.put(url, handler);
    }

    public void searchActions(String spotId, String searchQuery) {
        JsonObject requestDef = newRequest(spotId);
        // The keyword is added before buildRequest, so it is part of the spot request passed in.
        // Search registers TreeParser, while loadActions registers ListParser for the same path.
        requestDef.addProperty("keyword", searchQuery);
        requestDef = buildRequest("/channel/apps/actions", requestDef, 0, true);
        registerParser("/channel/apps/actions", TreeParser.obtain());
        addListener("/channel/apps/actions", QuickActionsApi.getInstance());
        addRestFlag(requestDef, "POST");
        dispatchRequest(requestDef);
    }

    /**
     * For native action menu calls
     */
    @Override
    public void loadActions(String spotId) {
        JsonObject requestDef = newRequest(spotId);
        requestDef = buildRequest("/channel/apps/actions", requestDef, 0, true);
        registerParser("/channel/apps/actions", ListParser.obtain());
        addListener("/channel/apps/actions", QuickActionsApi.getInstance());
        addRestFlag(requestDef, "POST");
        dispatchRequest(requestDef);
    }

    @Override
    public void onActionsLoaded(List<QuickActions> quickActions) {
        SharedComponentHolder.getComponent().post(new QuickActionList(quickActions));
    }

    @Override
    public void onActionsUpdated(List<QuickActions> quickActions) {
        SharedComponentHolder.getComponent().post(new QuickActionsEvent(quickActions));
    }

    @Override
    public Object parseSuccess(ResponseParser servParser, JsonObject requestObject, JsonObject responseObject) {
        return servParser.parseWithRequest(responseObject, requestObject, this);
    }

    @Override
    public Object parseError(ResponseParser errParser, JsonObject responseObject) {
        return errParser.parse(responseObject, this);
    }
}
