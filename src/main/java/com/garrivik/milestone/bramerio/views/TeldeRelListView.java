/*
 * Shows a post's generic feed data entries in a horizontally paging RecyclerView backed by
 * BotPostsAdapter. The adapter is created once, empty, during construction, and bindPost feeds it
 * the post, its TeldeRel and that TeldeRel's data list. The attach and detach callbacks take the
 * adapter off the RecyclerView while the view is off screen and put the same instance back.
 */
package com.garrivik.milestone.bramerio.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.bramerio.models.TeldeRel;
import com.garrivik.milestone.bramerio.models.TeldeRelData;
import com.garrivik.milestone.views.layoutmanager.LinearLayoutPagerManager;

import app.res.LayoutIds;
import app.res.ViewIds;

import bramerio.BotPostsAdapter;

import java.util.ArrayList;
import java.util.List;

public class TeldeRelListView extends LinearLayout {

    LinearLayout rootLayout;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    List<TeldeRelData> postDataList = new ArrayList<>();
    TeldeRel teldeRel = new TeldeRel();
    BotPostsAdapter adapter;
    Post post;

    public TeldeRelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Clears any existing children before inflating the list layout into this view.
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        rootLayout = (LinearLayout) inflater.inflate(LayoutIds.bot_post_list_view, this);
        recyclerView = rootLayout.findViewById(ViewIds.bot_post_recycler_view);
        layoutManager = new LinearLayoutPagerManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with an empty list, a blank TeldeRel and a null post. bindPost swaps
        // in real data.
        adapter = new BotPostsAdapter(getContext(), postDataList, teldeRel, post);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Replaces the fields and pushes them to the adapter. post.getGenericFeedData() must not
     * return null, since nothing here catches the resulting exception. Passing true for click
     * makes the adapter clickable; false leaves its previous setting.
     */
    public void bindPost(Post post, boolean click) {
        this.post = post;
        teldeRel = post.getGenericFeedData();
        postDataList = teldeRel.getData();
        adapter.updateData(postDataList, teldeRel, post);
        if(click)
            adapter.setClickable(true);

    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restores the adapter kept in the field after onDetachedFromWindow cleared it, so the
        // bound data survives a detach and reattach.
        if(recyclerView != null && recyclerView.getAdapter() == null)
            recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        //set adapter to recycler view null.
        if(recyclerView != null)
        recyclerView.setAdapter(null);

    }
}
