/*
 * Shows a bottom sheet with two chat actions, a user directory and group creation. Each action is
 * shown or hidden using the cached Spot preferences and the group permission. A tap on either
 * option opens its fragment through FragmentUtils, and every click closes the sheet. Click
 * listeners are bound once the view exists and removed when it is torn down.
 */
package com.garrivik.milestone.home.chats.tabs.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.theme.GenericSpotTheme;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.home.groups.fragments.GroupCreateFragment;
import com.garrivik.milestone.user.directory.UserDirectoryFragment;
import com.garrivik.milestone.utils.FireBaseUtil;
import com.garrivik.milestone.utils.FragmentUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChatOptionsBottomSheet extends BottomSheetDialogFragment
        implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.chatOptionsBottomSheet, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Spot spot = CyroToUtilsMemoryCache.Companion.getInstance().getSpot();

        // The directory option hides only when chatEnabled is explicitly FALSE. A missing spot,
        // missing preferences or a null chatEnabled all keep it visible.
        if (!(spot != null && spot.getPreferences() != null && Boolean.FALSE.equals(spot.getPreferences().getChatEnabled()))) {
            view.findViewById(ViewIds.userDirectoryOption).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(ViewIds.userDirectoryOption).setVisibility(View.GONE);
        }

        if (CyroToUtilsMemoryCache.Companion.getInstance().canManipulateGroupsFromApp()) {
            view.findViewById(ViewIds.createGroupOption).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(ViewIds.createGroupOption).setVisibility(View.GONE);
        }

        GenericSpotTheme.Companion.getInstance(getActivity()).applyBaseColors(view);
        // getView() is non-null by now because onCreateView has returned, so binding succeeds
        // here.
        bindClickListeners();
    }

    @Override
    public void onDestroyView() {

        // Unbinding runs before super so that getView() still returns the view whose listeners are
        // cleared.
        unbindClickListeners();
        super.onDestroyView();
    }

    @Override
    public void onClick(@Nullable View view) {

        // A boxed Integer lets a null view fall through both branches and only dismiss.
        Integer id = null;
        if (view != null) {
            id = view.getId();
        }

        if (id != null && id == ViewIds.userDirectoryOption) {

            openUserDirectory();
        } else if (id != null && id == ViewIds.createGroupOption) {

            openCreateGroup();
        }
        // Dismisses for every click, including an id that matches neither option.
        dismiss();
    }

    private void unbindClickListeners() {

        View view = getView();
        if (view != null) {
            view.findViewById(ViewIds.userDirectoryOption).setOnClickListener(null);
            view.findViewById(ViewIds.createGroupOption).setOnClickListener(null);
        }
    }

    private void bindClickListeners() {

        View view = getView();
        if (view != null) {
            view.findViewById(ViewIds.userDirectoryOption).setOnClickListener(this);
            view.findViewById(ViewIds.createGroupOption).setOnClickListener(this);
        }
    }

    private void openUserDirectory() {
        if (getActivity() != null) {
            FireBaseUtil.getInstance().triggerEvent("menu_user_directory_click");
            Bundle bundle = new Bundle();
            // Uses the same origin tag that ChatTabFragment passes when it opens the directory
            // from chat.
            bundle.putString("FROM_WHERE", "FROM_CHAT");
            FragmentUtils.Companion.getInstance().loadFragmentWithTagForAdd(getActivity(),
                    UserDirectoryFragment.class, bundle,
                    true, false);
        }
    }

    private void openCreateGroup() {
        Bundle bundle = new Bundle();
        // Uses the same groupStyle value that ChatTabFragment uses when it opens group creation
        // directly.
        bundle.putInt("groupStyle", 11);
        FragmentUtils.Companion.getInstance().loadFragmentWithTagForAdd(getActivity(),
                GroupCreateFragment.class, bundle,
                true, false);
    }
}
