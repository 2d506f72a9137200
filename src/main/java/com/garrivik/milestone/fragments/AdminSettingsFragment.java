/*
 * Shows a spot's admin settings screen, and its manage-users row opens ManageUserFragment. A
 * SpotAdminPresenter, created in onViewCreated with this fragment as its view, is sent the fetch,
 * leave and permission calls, and setAdminVisible, the SpotAdminView callback, shows or hides the
 * manage-user group. The lifecycle drives the presenter. onStart and onResume call
 * registerEventBus, onPause and onDestroy call unregisterEventBus, onDestroyView pauses it, and
 * onDestroy then drops it.
 */
package com.garrivik.milestone.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.core.spot.models.SpotAdminDetail;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.manageuser.ManageUserFragment;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.NetworkUtils;

import app.alerts2.AlertsApi;
import app.callback.ChatBotFormCallback;
import app.presenters.SpotAdminPresenter;
import app.presenters.SpotAdminView;
import app.res.LayoutIds;
import app.res.StringRes;
import app.res.ViewIds;
import com.garrivik.milestone.utils.DisplayUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AdminSettingsFragment extends BaseFragment implements ChatBotFormCallback, View.OnClickListener, SpotAdminView {

    private ConstraintLayout layoutManageUsers;
    private Group grpManageUser;

    @Nullable
    private String spotId;

    @Nullable
    private SpotAdminPresenter presenter;

    /**
     * Read once when the fragment object is built, not when the screen opens, so later cache
     * changes are not seen here. It may be null.
     */
    @Nullable
    private final SpotAdminDetail spotAdminDetail = CyroToUtilsMemoryCache.Companion.getInstance().getAdminDetail();

    /**
     * shows or hides the manage user group
     *
     * @param visible  whether the manage user group is shown
     * @param fragment fragment owning the group
     */
    private static void setManageUserGroupVisible(final boolean visible, final AdminSettingsFragment fragment) {
        // grpManageUser must already be bound by bindViews, or this call fails.
        if (visible) {
            fragment.grpManageUser.setVisibility(View.VISIBLE);
        } else {
            fragment.grpManageUser.setVisibility(View.GONE);
        }
    }

    /**
     * initialize the implementation of spot admin view presenter
     */
    private void initPresenter() {
        // Keeps an existing presenter, so a second onViewCreated holds on to its state but points
        // it at this fragment again.
        if (presenter == null) {
            presenter = new SpotAdminPresenter(AlertsApi.getInstance());
        }
        if (presenter != null) {
            presenter.setView(this);
        }
    }

    /**
     * initialize the views
     *
     * @param view root view
     */
    private void bindViews(final View view) {
        layoutManageUsers = view.findViewById(ViewIds.layout_manage_users);
        grpManageUser = view.findViewById(ViewIds.grp_manage_user);
    }

    /**
     * hide the keyboard
     */
    private void hideKeyboard() {
        final View rootView = getView();
        if (rootView != null) {
            DisplayUtils.Companion.getInstance().hideKeyboard(rootView);
        }
    }

    @Override
    public void setAdminVisible(final boolean visible) {
        SCLogsManager.getInstance().debugCaller("has manage user permission: " + visible);
        // The change is posted through runOnUi because Android views may only be touched on the
        // thread that created them.
        AdminSettingsFragment fragment = this;
        runOnUi(() -> setManageUserGroupVisible(visible, fragment));
    }

    /**
     * unregister from event bus
     */
    public final void unregisterEventBus() {
        Logger.debugCaller("unregistering event bus");
        if (presenter != null) {
            presenter.resume();
        }
    }

    @Override
    public void onClick(@Nullable final View view) {
        // A null view gives a null id, so the row check fails but the network check below still
        // runs.
        final Integer id = view == null ? null : view.getId();
        if (id != null && id == ViewIds.layout_manage_users) {
            logFirebaseEvent("spot_manage_user_layout_click");
            FragmentUtils.Companion.getInstance().loadFragmentWithTagForAdd(getActivity(), ManageUserFragment.class, null, true, false);
        }

        // This check runs on every click, after any fragment load above, and only shows a toast.
        if (!NetworkUtils.Companion.getInstance().isNetworkConnected()) {
            Toast.makeText(getActivity(), StringRes.no_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        // unregisterEventBus acts only while the presenter is set, so it has to run before the
        // presenter is cleared.
        unregisterEventBus();
        presenter = null;
        SCLogsManager.getInstance().infoCaller("AdminSetting fragment closed");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // onDestroyView comes before onDestroy, so the presenter is still set and can be paused
        // here. The row's listener is cleared because that view is about to go.
        removeManageUserClickListener();
        if (presenter != null) {
            presenter.pause();
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only a fragment that becomes shown while attached to an activity refreshes its header.
        // Hiding does nothing.
        if (getActivity() == null || hidden) {
            return;
        }
        onFragmentResumed();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterEventBus();
    }

    @Override
    public void onResume() {
        super.onResume();
        onFragmentResumed();
        registerEventBus();
    }

    @Override
    public void onStart() {
        super.onStart();
        registerEventBus();
    }

    @Override
    public void onViewCreated(@NotNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SCLogsManager.getInstance().infoCaller("AdminSetting fragment opened: ");
        // spot_id is optional and stays null when no arguments were given.
        spotId = getArguments() == null ? null : getArguments().getString("spot_id");
        SCLogsManager.getInstance().debugCaller("spot Id: " + spotId);

        initPresenter();
        // getView returns the view from onCreateView, which is the same object as the view
        // parameter at this point.
        final View rootView = getView();
        if (rootView != null) {
            bindViews(rootView);
            setManageUserClickListener();
            hideKeyboard();
            onFragmentResumed();
            // The presenter calls run in this order: fetch details, then leaveSpot, then
            // permissions from the cached detail, which may be null.
            if (presenter != null) {
                presenter.fetchSpotAdminDetails();
            }
            if (presenter != null) {
                presenter.leaveSpot();
            }
            if (presenter != null) {
                presenter.showAdminPermissions(spotAdminDetail);
            }
        }
    }

    @Override
    public void onFragmentResumed() {
        super.onFragmentResumed();
        // Passes the admin settings title to openHomeWithMessage. This runs from onResume, from
        // un-hiding and from onViewCreated.
        openHomeWithMessage(getString(StringRes.admin_settings));
    }

    /**
     * remove the manage user layout click listener
     */
    private void removeManageUserClickListener() {
        // layoutManageUsers is set only by bindViews, so this relies on onViewCreated having found
        // a root view.
        layoutManageUsers.setOnClickListener(null);
    }

    /**
     * set the manage user layout click listener
     */
    private void setManageUserClickListener() {
        layoutManageUsers.setOnClickListener(this);
    }

    /**
     * register to the event bus
     */
    public final void registerEventBus() {
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(LayoutIds.fragment_admin_settings, container, false);
        return root;
    }
}
