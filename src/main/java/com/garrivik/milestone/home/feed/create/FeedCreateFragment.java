/*
 * Drives the general post composer that is not tied to a single group. On resume it sets the
 * toolbar subtitle from the edited post's group label, the selected group, or the "to everyone"
 * text. When the view is torn down with modified text on a new, non-pinned draft, it broadcasts an
 * UnsavedDraftEvent. Each loaded post is pushed into the shared activity feed store so the list
 * shows the latest copy.
 */
package com.garrivik.milestone.home.feed.create;

import app.events.SharedComponentHolder;
import events.UnsavedDraftEvent;
import app.feed.state.ActivityPostListStateManager;
import app.feed.state.PostStore;

import com.garrivik.milestone.R;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.models.GroupsModel;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.PostGroupInfo;
import com.garrivik.milestone.models.SpotPreferences;
import com.garrivik.milestone.utils.ObjectHelper;

import org.jetbrains.annotations.Nullable;

public final class FeedCreateFragment extends BaseFeedCreateFragment {

    // Groups count as enabled unless the spot preferences say otherwise
    @Override
    public boolean isAttached() {
        // Each level of the cache, spot and preferences chain may be null, and any null falls
        // through to the default below.
        Spot spot = CyroToUtilsMemoryCache.Companion.getInstance().getSpot();
        if (spot != null) {
            SpotPreferences preferences = spot.getPreferences();
            if (preferences != null) {
                Boolean result = preferences.getGroupsEnabled();
                if (result != null) {
                    return result;
                }
            }
        }
        return true;
    }

    @Override
    public void onFragmentResumed() {
        super.onFragmentResumed();
        // When editing, the subtitle comes from the post's own group label, so an existing post
        // keeps showing where it was shared rather than the current picker choice.
        if (isEdit() && getPost() != null) {
            Post post = getPost();
            PostGroupInfo info = post != null ? post.getGroupInfo() : null;
            String labelName = info != null ? info.getName() : null;
            if (ObjectHelper.isNotEmpty(labelName)) {
                setSubtitle(labelName);
            } else {
                setSubtitle(getString(R.string.to_everyone));
            }
        } else {
            // For a new post the picked group wins; a group with a null name gives an empty
            // subtitle, not the "to everyone" text.
            if (getSelectedGroupModel() != null) {
                GroupsModel model = getSelectedGroupModel();
                String result = model != null ? model.getGroupName() : null;
                setSubtitle(result != null ? result : "");
            } else {
                String result = getResources().getString(R.string.to_everyone);
                setSubtitle(result);
            }
        }
    }

    @Override
    public void setGroupInfoVisible(boolean isEnabled) {
        // The visibility flag is only forwarded to setNotifyEnabled; nothing here changes view
        // visibility.
        this.setNotifyEnabled(isEnabled);
    }

    @Override
    public void onDestroyView() {
        // All three conditions must hold: edited text, not opened from the pinned feed list, and
        // not an edit of an existing post.
        if (isTextModified() && !isFromPinFeedList() && !isEdit()) {
            SharedComponentHolder.getComponent().post(new UnsavedDraftEvent());
        }
        super.onDestroyView();
    }

    @Override
    public void onPostLoaded(@Nullable Post post) {
        // Posts flagged to show only in their group are kept out of the activity feed store.
        if (post != null && !isShowOnlyInGroup()) {
            // Update the post in the activity feed list
            PostStore liveStore = ActivityPostListStateManager.Companion.getInstance();
            // getInstance can return null, and then the update is skipped.
            if (liveStore != null) {
                liveStore.updatePost(post);
            }
        }
    }
}
