/*
 * Wraps a deferred call: when run, it invokes UserPostsListFragment.onLikePostEvent with a null
 * event and the fragment captured at construction.
 */
package app.presenters;

import com.garrivik.milestone.fragments.UserPostsListFragment;

import app.events.EmptyEvent22;

public final class PostsRefreshTask implements Runnable {
    public final UserPostsListFragment fragment;

    public PostsRefreshTask(EmptyEvent22 event, UserPostsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        UserPostsListFragment.onLikePostEvent(null, fragment);
    }
}
