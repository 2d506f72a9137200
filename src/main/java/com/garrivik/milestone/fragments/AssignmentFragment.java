/*
 * Shows the assignment layout, and on resume calls onFragmentResumed only while the fragment's
 * user-visible hint is true.
 */
package com.garrivik.milestone.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrivik.milestone.base.BaseFragment;

import app.res.LayoutIds;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AssignmentFragment extends BaseFragment {

    @Override
    public void onResume() {
        super.onResume();
        // getUserVisibleHint is true unless a host sets it false, so a fragment used on its own
        // always counts as visible.
        if (getUserVisibleHint()) {
            onFragmentResumed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutIds.fragment_assignment, container, false);
        return root;
    }


}
