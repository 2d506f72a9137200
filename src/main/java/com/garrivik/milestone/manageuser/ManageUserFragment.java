/*
 * Shows a summary list of user counts for the admin's spot. When the view is created, it attaches
 * a ManageUserCountPresenter, sets up the RecyclerView and requests the counts, and it requests
 * them again whenever the fragment becomes visible. showUserCount builds the rows and hands them
 * to updateUserList on the UI thread, which either creates the adapter or refreshes it. Tapping
 * the blocked users row opens BlockedUserFragment. Messages from the presenter show a toast and
 * close the screen. onDestroyView detaches the presenter and drops the adapter, so the next view
 * starts with a fresh adapter and the loader shown.
 */
package com.garrivik.milestone.manageuser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.core.spot.models.SpotAdminDetail;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.models.ManageUserCount;
import com.garrivik.milestone.models.ManageUserData;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.ObjectHelper;

import app.callback.ChatBotFormCallback;
import app.binding.ListLoadingBinding;
import app.extensions.ListEqualityKt;
import app.extensions.OnItemClickListener;
import app.extensions.RecyclerViewExtKt;
import manageusers.UserCountAdapter;
import res.Strings;
import app.theme.GenericSpotTheme;
import app.user.api.UserRequestManager;
import app.blockedusers.ManageUserCountPresenter;
import app.channel.users.ChannelUserCountView;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ManageUserFragment extends BaseFragment implements ChannelUserCountView, ChatBotFormCallback {

    /**
     * Assigned in onCreateView. Every method that touches views relies on it having been set there
     * first.
     */
    private ListLoadingBinding binding;

    /**
     * Stays null until the first data arrives, and becomes null again after onDestroyView. hide()
     * uses this null state to decide whether to show the progress bar.
     */
    @Nullable
    private UserCountAdapter adapter;

    @Nullable
    private ManageUserCountPresenter presenter;

    /**
     * Same pattern as the other screen: the presenter is created once and attached again each time
     * a view is created.
     */
    private final void initPresenter() {
        if (presenter == null) {
            UserRequestManager requestManager = UserRequestManager.getInstance();
            presenter = new ManageUserCountPresenter(requestManager);
        }

        ManageUserCountPresenter currentPresenter = presenter;
        if (currentPresenter != null) {
            currentPresenter.attachView(this);
        }
    }

    /**
     * Handles three cases. With no adapter yet, it creates one, sets the list and attaches it to
     * the RecyclerView. When the sizes differ, it replaces the list and does a full refresh, for
     * example going from one row to two once blocked users become viewable. When the sizes match,
     * it refreshes only if areListsEqual reports a difference, such as a changed count.
     */
    private static final void updateUserList(ManageUserFragment fragment, ArrayList dataList) {
        if (fragment.adapter == null) {
            fragment.adapter = new UserCountAdapter();
            UserCountAdapter createdAdapter = fragment.adapter;
            if (createdAdapter != null) {
                createdAdapter.setDataList(dataList);
            }

            fragment.binding.recyclerView.setAdapter(fragment.adapter);
        } else if (ObjectHelper.getSize(dataList) != ObjectHelper.getSize(fragment.adapter!=null?fragment.adapter.getDataList():null)) {
            UserCountAdapter currentAdapter = fragment.adapter;
            if (currentAdapter != null) {
                currentAdapter.setDataList(dataList);
            }

            UserCountAdapter changedAdapter = fragment.adapter;
            if (changedAdapter != null) {
                changedAdapter.notifyDataSetChanged();
            }
        } else {
            UserCountAdapter currentAdapter = fragment.adapter;
            // When the adapter holds no list at this point, nothing is changed.
            if ((currentAdapter != null ? currentAdapter.getDataList() : null) != null) {
                ArrayList currentList = fragment.adapter.getDataList();
                if (!ListEqualityKt.areListsEqual(currentList, dataList)) {
                    UserCountAdapter updatedAdapter = fragment.adapter;
                    if (updatedAdapter != null) {
                        updatedAdapter.setDataList(dataList);
                    }

                    UserCountAdapter changedAdapter = fragment.adapter;
                    if (changedAdapter != null) {
                        changedAdapter.notifyDataSetChanged();
                    }
                }
            }

        }
    }

    private final void setupRecyclerView() {
        RecyclerView rv = this.binding.recyclerView;
        rv.setItemAnimator((new DefaultItemAnimator()));
        rv.setLayoutManager((new LinearLayoutManager(this.getActivity())));
        // The value 1 is DividerItemDecoration.VERTICAL, which matches the vertical
        // LinearLayoutManager.
        rv.addItemDecoration((new DividerItemDecoration(this.getActivity(), 1)));
        RecyclerViewExtKt.addOnItemClickListener(rv, new OnItemClickListener() {
            @Override
            public void onItemClick(int position, @NotNull View view) {
                ManageUserData manageUserData = null;
                UserCountAdapter currentAdapter = ManageUserFragment.this.adapter;
                if (currentAdapter != null) {
                    manageUserData = currentAdapter.getItemAt(position);
                }

                if (manageUserData != null) {
                    Fragment fragment = ManageUserFragment.this;
                    // Rows are matched by their label resource. Only the blocked users row opens a
                    // screen, and that screen is added on top of this one.
                    if (manageUserData.getLabel() == Strings.blocked_users) {
                        FragmentUtils.Companion.getInstance().loadFragmentWithTagForAdd(fragment.getActivity(), BlockedUserFragment.class, null, true, false);
                    }
                }

            }
        });
    }

    /**
     * After the message the screen is closed as if back were pressed.
     */
    private static final void showErrorToast(ManageUserFragment fragment, String message) {
        Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_LONG).show();
        fragment.onBackPressedCompat(fragment.getActivity());
    }

    @Override
    @NotNull
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passes false for attaching, because the fragment framework attaches the returned root
        // itself.
        ListLoadingBinding inflated = ListLoadingBinding.inflate(inflater, container, false);
        binding = inflated;

        ConstraintLayout root = inflated.getRoot();
        return root;
    }

    @Override
    public void onDestroyView() {
        ManageUserCountPresenter currentPresenter = presenter;
        if (currentPresenter != null) {
            currentPresenter.detachView();
        }

        // updateUserList calls setAdapter only when adapter is null. Clearing it here makes the
        // next view attach a new adapter to its new RecyclerView.
        adapter = null;
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible again, the counts are requested anew so the blocked
        // count stays current.
        if (!hidden) {
            ManageUserCountPresenter currentPresenter = presenter;
            if (currentPresenter != null) {
                currentPresenter.requestManageUserCount();
            }

            onFragmentResumed();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        onFragmentResumed();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPresenter();
        // The title is refreshed here and again in onResume and onHiddenChanged.
        onFragmentResumed();
        setupRecyclerView();
        GenericSpotTheme.Companion.getInstance(getActivity()).applyBaseColors(view);
        ManageUserCountPresenter currentPresenter = presenter;
        if (currentPresenter != null) {
            currentPresenter.requestManageUserCount();
        }
    }

    @Override
    public void hide() {
        // The loader is only shown while the list has not been created yet
        if (adapter == null) {
            binding.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showUserCount(@NotNull ManageUserCount manageUserCount) {
        // Reads the view flag rather than the unblock flag. A missing level anywhere in the cached
        // permissions leaves the blocked row out.
        SpotAdminDetail adminDetail = CyroToUtilsMemoryCache.Companion.getInstance().getAdminDetail();
        SpotAdminDetail.ConsolidatedPermissions consolidatedPermissions = adminDetail != null ? adminDetail.getConsolidatedPermissions() : null;
        ArrayList dataList = new ArrayList();
        // The total users row always comes first, so the list holds one row, or two when blocked
        // users are viewable.
        dataList.add(new ManageUserData(Strings.total_users, Strings.total_users_desc, manageUserCount.getTotalUserCount(), false));

        boolean isBlockedUserViewable = false;

        SpotAdminDetail.ConsolidatedPermissions.Users users = consolidatedPermissions != null ? consolidatedPermissions.getUsers() : null;

        if (users == null) {
            isBlockedUserViewable = false;
        } else {
            SpotAdminDetail.ConsolidatedPermissions.Users.BlockedUsers blockedUsers = users.getBlockedUsers();
            if (blockedUsers == null) {
                isBlockedUserViewable = false;
            } else {
                isBlockedUserViewable = blockedUsers.getView();
            }
        }

        // The blocked users entry is listed only when the admin may view blocked users
        if (isBlockedUserViewable) {
            dataList.add(new ManageUserData( Strings.blocked_users, Strings.blocked_users_desc, manageUserCount.getBlockedUserCount(), false));
        }

        // The rows are built on the calling thread, and only the adapter update is posted to the
        // UI thread.
        ManageUserFragment fragment = ManageUserFragment.this;
        this.runOnUi(() -> {
            updateUserList(fragment, dataList);
        });
    }

    @Override
    public void onFragmentResumed() {
        super.onFragmentResumed();
        // Passes the manage users title to openHomeWithMessage.
        this.openHomeWithMessage(this.getString(Strings.manage_users));
    }

    private static final void hideLoaderView(ManageUserFragment fragment) {
        fragment.binding.progressBar.setVisibility(View.GONE);
    }


    /**
     * Any message from the presenter is shown as a long toast, and then the screen closes.
     */
    @Override
    public void showMessage(@Nullable String message) {
        ManageUserFragment fragment = ManageUserFragment.this;
        this.runOnUi(() -> {
            showErrorToast(fragment, message);
        });
    }

    @Override
    @NotNull
    public String getChannelId() {
        // Returns the cached current user id, or an empty string when none is cached, to meet the
        // @NotNull contract.
        String currentUserId = CyroToUtilsMemoryCache.Companion.getInstance().getCurrentUserId();
        if (currentUserId == null) {
            currentUserId = "";
        }

        return currentUserId;
    }

    @Override
    @NotNull
    public String getChannelName() {
        // Returns the cached spot id, or an empty string when it is absent.
        String spotId = CyroToUtilsMemoryCache.Companion.getInstance().getSpotId();
        if (spotId == null) {
            spotId = "";
        }

        return spotId;
    }

    @Override
    public void show() {
        // Hides the progress bar on the UI thread, which is the opposite of what hide() does.
        ManageUserFragment fragment = ManageUserFragment.this;
        this.runOnUi(() -> {
            hideLoaderView(fragment);
        });
    }
}
