/*
 * Drives the post composer for a single group. It never reports itself as attached, turns
 * notifications on at creation and always shows the group name as the subtitle. Each loaded post
 * goes to the group post store, and also to the activity feed store unless it is limited to the
 * group.
 */
package com.garrivik.milestone.home.feed.create;

import android.os.Bundle;

import app.feed.state.ActivityPostListStateManager;
import app.feed.state.GroupPostListStateManager;
import app.feed.state.PostStore;

import com.garrivik.milestone.models.Post;

import org.jetbrains.annotations.Nullable;

public final class GroupFeedCreateFragment extends BaseFeedCreateFragment {

    @Override
    public boolean isAttached() {
        // Fixed false, unlike the general composer, which reads the spot's groups preference.
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the base onCreate so the base setup is done before notifications are switched
        // on.
        setGroupInfoVisible(true);
    }

    @Override
    public void onFragmentResumed() {
        super.onFragmentResumed();
        // No fallback text here, so a null group name is passed straight to setSubtitle.
        String groupName = getGroupName();
        setSubtitle(groupName);
    }

    @Override
    public void setGroupInfoVisible(boolean isEnabled) {
        this.setNotifyEnabled(isEnabled);
    }

    @Override
    public void onPostLoaded(@Nullable Post post) {
        if (post != null) {
            if (!isShowOnlyInGroup()) {
                // Update the post in the activity feed list
                PostStore liveStore = ActivityPostListStateManager.Companion.getInstance();
                if (liveStore != null) {
                    liveStore.updatePost(post);
                }
            }
            // update group post list
            PostStore groupPostStore = GroupPostListStateManager.Companion.getInstance();
            if (groupPostStore != null) {
                groupPostStore.updatePost(post);
            }
        }
    }

}
