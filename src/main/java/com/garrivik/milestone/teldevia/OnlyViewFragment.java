/*
 * Shows one post's views, reads or interactions list. It builds on PostInteractionsFragment and is
 * set up from the fragment arguments. onCreate loads the post id, the chat id (as the page token),
 * the screen type and the channel into the parent before the parent's onCreate runs.
 * onFragmentResumed then picks the host title from the screen type. The title is refreshed when
 * the view is created, on resume while the fragment is user-visible, and at once, not posted, when
 * the fragment is shown again.
 */
package com.garrivik.milestone.teldevia;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.callback.ChatBotFormCallback;
import res.StringIds;
import kotlin.jvm.internal.Intrinsics;

import com.garrivik.milestone.teldevia.views.PostInteractionsFragment;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OnlyViewFragment extends PostInteractionsFragment implements ChatBotFormCallback {

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        onFragmentResumed();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        final Bundle args = this.getArguments();
        if(args != null) {
            setContentId(args.getString("post_id"));
            // The chat id argument is used as the page token.
            setPageToken(args.getString("chat_id"));
            String screenType = args.getString("viewCount");
            // The screen type comes from the argument keyed "viewCount". checkNotNull throws if it
            // is missing, so every caller must supply it.
            Intrinsics.checkNotNull(screenType);
            setScreenType(screenType);
            // A missing channel_id becomes the text "null" through String.valueOf.
            setChannelId(String.valueOf(args.getString("channel_id")));
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden) {
            onFragmentResumed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(getUserVisibleHint()) {
            onFragmentResumed();
        }
    }

    @Override
    public void onFragmentResumed() {
        super.onFragmentResumed();
        // Checks are case-insensitive substring matches, taken in order. For example "viewCount"
        // gives views, "READCOUNT" gives reads, and "likeCount" falls through to interactions. A
        // value containing both substrings gets views.
        if(StringsKt.contains(getScreenType(), "viewCount", true)) {
            openHomeWithMessage(getString(StringIds.views));
        }
        else if(StringsKt.contains(getScreenType(), "readCount", true)) {
            openHomeWithMessage(getString(StringIds.reads));
        }
        else {
            openHomeWithMessage(getString(StringIds.interactions));
        }
    }

}
