/*
 * Card for a synced post. The constructor stores the post, inflates its layout, passes the result
 * to initViews and binds, so setPost must run before bindPost(getPost()).
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.garrivik.milestone.models.Post;

import app.res.LayoutIds;

public class SyncedPostCardView extends BasePostCardUploadInProgress {

    public SyncedPostCardView(Context context, Post post) {
        super(context);
        setPost(post);
        initViews(inflateContent());
        bindPost(getPost());
    }

    private View inflateContent() {
        // With this as root the layout is attached and this card itself is returned.
        return LayoutInflater.from(getContext()).inflate(LayoutIds.syncedPostCardView, this);
    }
}
