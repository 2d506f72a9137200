/*
 * Lists the post's attachments from the arguments in a vertical RecyclerView and shows a title
 * with their count. The shared memory cache tells the adapter whether attachment download is
 * allowed. The count title is set when the view is created, when the fragment is unhidden, and on
 * resume while the fragment is visible to the user.
 */
package com.garrivik.milestone.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Post;

import app.res.LayoutIds;
import res.StringIds;
import app.res.ViewIds;

import app.adapters.AttachmentAdapter;

import java.util.List;

import app.callback.ChatBotFormCallback;

/**
 * Shows the document attachments of a post in a list.
 */
public class FullDocumentViewFragment extends BaseFragment implements ChatBotFormCallback {


    RecyclerView recyclerView;
    List<Attachment> attachments;
    AttachmentAdapter adapter;
    Post post;


    private void setupRecyclerView(RecyclerView recyclerView) {
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter takes the list and post read in onCreate, so this must run after onCreate.
        // The download flag is read once, here.
        adapter = new AttachmentAdapter(getActivity(), attachments, post,
                CyroToUtilsMemoryCache.getInstanceSafe().isAttachmentDownloadAllowed());
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // onCreateView needs the arguments to contain documentList, because it calls
        // attachments.size().
        if (bundle != null) {
            attachments = bundle.getParcelableArrayList("documentList");
            post = bundle.getParcelable("post");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so container plays no part in the root's layout parameters.
        View view = inflater.inflate(LayoutIds.fragmentFullDocumentView, null, false);
        recyclerView = view.findViewById(ViewIds.documentRecyclerView);
        setupRecyclerView(recyclerView);
        onFragmentResumed();
        // Example: with 3 attachments, the string "3" is passed into the documentCountTitle
        // format.
        openHomeWithMessage(String.format(getString(StringIds.documentCountTitle), String.valueOf(attachments.size())));
        return view;
    }

    @Override
    public void onDestroyView() {
        if (recyclerView != null) {
            // The adapter is cleared before the view is destroyed, so the RecyclerView no longer
            // holds it.
            recyclerView.setAdapter(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onFragmentResumed();
            openHomeWithMessage(String.format(getString(StringIds.documentCountTitle), String.valueOf(attachments.size())));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            onFragmentResumed();
            // Unlike onCreateView and onHiddenChanged, resume sets the title only for a non-null,
            // non-empty list.
            if (attachments != null && attachments.size() > 0) {
                openHomeWithMessage(String.format(getString(StringIds.documentCountTitle), String.valueOf(attachments.size())));
            }
        }
    }
}
