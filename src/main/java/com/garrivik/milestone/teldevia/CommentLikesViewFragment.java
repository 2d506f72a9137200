/*
 * Shows the list of likes for a single comment. It builds on LikesFragment and gets the comment
 * and channel ids from the fragment arguments. It also keeps the host's title set to the reaction
 * label. onCreate copies the arguments into the parent before the parent's own onCreate runs, and
 * onViewCreated then shows the header with the comment-likes text. The title goes out through
 * onFragmentResumed. That is called from onCreateView, from onResume while the fragment is
 * user-visible, and from a posted UI task when the fragment is shown again.
 */
package com.garrivik.milestone.teldevia;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.callback.ChatBotFormCallback;
import res.StringIds;
import kotlin.jvm.internal.Intrinsics;

import com.garrivik.milestone.teldevia.likes.LikesFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CommentLikesViewFragment extends LikesFragment implements ChatBotFormCallback {

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The host title is set before the parent builds the view, so it is already correct when
        // the list appears.
        onFragmentResumed();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        final Bundle args = this.getArguments();
        if (args != null) {
            // Both values are stored before super.onCreate so the parent sees them during its own
            // setup. String.valueOf turns a missing channel_id into the text "null" instead of a
            // null reference.
            setFilterType(args.getString("comment_id"));
            setChannelId(String.valueOf(args.getString("channel_id")));
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden) {
            CommentLikesViewFragment _this = this;
            // Posting runs the title refresh on a later pass of the UI handler's queue, not inside
            // the show transaction.
            getUiHandler().post(() ->   refreshTitle(_this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Leaves the title unchanged when the fragment resumes but is not the page the user sees.
        if(getUserVisibleHint()) {
            onFragmentResumed();
        }
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        getHeaderView().setVisibility(View.VISIBLE);
        getHeaderTextView().setText(getResources().getString(StringIds.comment_likes_header));
    }

    @Override
    public void onFragmentResumed() {
        super.onFragmentResumed();
        // The title is always the reaction label, whatever comment is shown.
        openHomeWithMessage(getString(StringIds.reaction));
    }

    /**
     *  Refreshes the title once the fragment is shown again.
     */
    private static final void refreshTitle(CommentLikesViewFragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        fragment.onFragmentResumed();
    }


    @Override
    public void onClick(@NotNull View view) {
        // Only adds a non-null check on the view before the parent handles the click.
        Intrinsics.checkNotNullParameter(view, "view");
        super.onClick(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
