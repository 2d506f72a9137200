/*
 * Runs in the background over one or more posts and, for each sponsored post that PostTypeResolver
 * does not exclude, sends an extra request for every sponsored action that has a get-state URL.
 * Only actions of type SUBMIT are sent, through PostService, with channel, user, event, app and
 * action ids.
 */
package com.garrivik.milestone.utils;

import com.google.gson.JsonObject;
import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Action;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SponsoredData;
import com.garrivik.milestone.utils.thread.CoroutinesTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import app.feed5.PostService;
import app.feed5.PostTypeResolver;

public class SubmitTask extends CoroutinesTask<Void, Void, Void> {

    /**
     * The list constructor keeps the caller's list itself, so doInBackground sees any later
     * changes to it. The single-post constructor relies on this initial empty list.
     */
    private List<Post> postList = new ArrayList<>();
    public SubmitTask(List<Post> list)
    {
        postList = list;
    }

    public SubmitTask(Post post){
        postList.clear();
        postList.add(post);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try{
            if(!ObjectHelper.isEmpty(postList)) {
                for(Post post : postList) {
                    // The type test ignores case, so "sponsored" also qualifies.
                    if (null != post && post.getType().equalsIgnoreCase("SPONSORED")
                            && !PostTypeResolver.getInstance().isExcluded(post)) {
                        final SponsoredData sponsoredData = post.getSponsoredData();
                        if (!ObjectHelper.isEmpty(sponsoredData) && !ObjectHelper.isEmpty(sponsoredData.getActions())) {
                            final List<Action> actions = sponsoredData.getActions();
                            for(Action action : actions){
                                if (!action.getGetState().isEmpty()) {
                                    sendActionGetCall(post, sponsoredData, action);
                                }
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            SCLogsManager.getInstance().errorThrowable(e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }

    /**
     * Every action reaches this method, but only SUBMIT actions, matched ignoring case, send a
     * request. actionId is added to the body only when it is non-empty.
     */
    private void sendActionGetCall(Post post, SponsoredData sponsoredData, Action action) throws JSONException {
        final JsonObject request = new JsonObject();
        request.addProperty("channelId", CyroToUtilsMemoryCache.getInstanceSafe().getSpotId());
        request.addProperty("userId", UserRepository.getSharedInstance().getUserId());
        request.addProperty("eventId", sponsoredData.getEventId());
        request.addProperty("appId", sponsoredData.getAppId());
        action.getActionId();
        if (!action.getActionId().isEmpty()) {
            request.addProperty("actionId",action.getActionId());
        }
        final String postId = post.getId();
        if (action.getActionType().equalsIgnoreCase("SUBMIT")) {
            String getCallFullUrl = "";
            String getCallUrl = action.getGetState();
            // URLs without a scheme default to https
            if (!getCallUrl.contains("http://")
                    && !getCallUrl.contains("https://")) {
                getCallFullUrl = "https://" + getCallUrl;
            } else {
                getCallFullUrl = getCallUrl;
            }

            PostService.getInstance().sendExtraActionRequest(getCallFullUrl, request, postId,action.getActionId());
        }
    }
}
