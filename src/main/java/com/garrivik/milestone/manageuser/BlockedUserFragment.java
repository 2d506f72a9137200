/*
 * Lists blocked users for an admin and lets the admin unblock the ones selected. When the view is
 * created, a BlockedUsersPresenter is attached and page 0 is loaded with an empty search. Later
 * pages come through loadNextPage, which moves searchOffset forward only while the presenter is
 * idle and the last page has not been loaded. The positive button opens a confirmation dialog.
 * Confirming asks the presenter to unblock the selection, and showAdminActions then reports
 * success on the UI thread and clears the selections. The presenter is detached in onDestroyView.
 */
package com.garrivik.milestone.manageuser;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.garrivik.milestone.core.spot.models.SpotAdminDetail;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.views.custom.LoadingButton;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import res.Strings;
import app.user.api.UserRequestManager;
import app.blockedusers.BlockedUsersPresenter;
import app.channel.users.ChannelUserAdminView;

public final class BlockedUserFragment extends BaseManageUserOptionFragment implements ChannelUserAdminView {

    /**
     * Index of the next page to request. onViewCreated sets it to 1 after loading page 0, and
     * loadNextPage post-increments it, so pages go 0, 1, 2 and so on.
     */
    private int searchOffset;

    @Nullable
    private BlockedUsersPresenter presenter;

    /**
     * The presenter is built only once, so a recreated view reuses the same instance. This
     * fragment is attached as its view on every call.
     */
    private final void initPresenter() {
        if(this.presenter == null) {
            UserRequestManager requestManager = UserRequestManager.getInstance();
            this.presenter = new BlockedUsersPresenter(requestManager);
        }

        BlockedUsersPresenter currentPresenter = this.presenter;
        if (currentPresenter != null) {
            currentPresenter.attachView(this);
        }
    }

    /**
     * Unblocking acts on whatever the presenter holds as selected. The dialog is dismissed even
     * when no presenter exists.
     */
    private static final void onUnblockConfirmed(BlockedUserFragment fragment, DialogInterface dialog, int which) {
        BlockedUsersPresenter currentPresenter = fragment.presenter;
        if (currentPresenter != null) {
            currentPresenter.unblockSelectedUsers();
        }
        dialog.dismiss();
    }

    /**
     * Runs on the UI thread after a successful unblock: it shows the confirmation message and
     * clears both kinds of selection state.
     */
    private static final void onUnblockDone(BlockedUserFragment fragment) {
        fragment.showLongMessage(fragment.getString(Strings.msg_users_unblocked));
        fragment.clearSelection();
        fragment.clearAllSelections();
    }

    @Override
    public void loadNextPage(int page, @NotNull String searchText) {
        boolean isLoading = true;
        BlockedUsersPresenter currentPresenter = this.presenter;
        // A missing presenter counts as not loading, so it does not block the request.
        if (currentPresenter == null || !currentPresenter.isLoading()) {
            isLoading = false;
        }

        if (!isLoading && !this.isLastPageLoaded()) {
            // The page argument is not used; the index comes from searchOffset. For example, after
            // onViewCreated the first call loads page 1 and leaves the offset at 2.
            this.loadPage(this.searchOffset++, searchText);
        }
    }

    @Override
    public void onPositiveAction() {
        // Clears the confirm button's loading state before asking for confirmation.
        this.getFragmentMangerUserOptionBinding().confirmButton.hideLoading();
        String dialogTitle = this.getString(Strings.title_dialog_confirm_unblock);
        String dialogMsg = this.getString(Strings.msg_dialog_confirm_unblock);
        this.showAlertDialog(dialogTitle, dialogMsg, (di, i) -> onUnblockConfirmed(BlockedUserFragment.this, di, i));
    }

    @Override
    public void onNegativeAction() {
    }

    @Override
    public void onDestroyView() {
        BlockedUsersPresenter currentPresenter = this.presenter;
        if (currentPresenter != null) {
            currentPresenter.detachView();
        }

        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.initPresenter();
        // Loads the first page with the default search text
        this.loadPage(0, "");
        // Page 0 is requested directly here, so the first page asked for through loadNextPage is
        // 1.
        this.searchOffset = 1;
    }

    @Override
    public boolean isPositiveButtonVisible() {
        // A missing level anywhere in the cached admin permissions hides the button. It shows only
        // when the unblock flag is true.
        SpotAdminDetail adminDetail = CyroToUtilsMemoryCache.Companion.getInstance().getAdminDetail();
        if(adminDetail == null) {
            return false;
        }
        SpotAdminDetail.ConsolidatedPermissions consolidatedPermissions = adminDetail.getConsolidatedPermissions();
        if(consolidatedPermissions == null) {
            return false;
        }
        SpotAdminDetail.ConsolidatedPermissions.Users users = consolidatedPermissions.getUsers();
        if (users == null) {
            return false;
        }
        SpotAdminDetail.ConsolidatedPermissions.Users.BlockedUsers blockedUsers = users.getBlockedUsers();
        if (blockedUsers == null) {
            return false;
        }

        return blockedUsers.getUnblock();
    }

    @Override
    public boolean isNegativeButtonVisible() {
        return false;
    }

    @Override
    public void setupNegativeButton(@NotNull LoadingButton btnNegative) {
        // This screen has only the unblock action, so the negative button is removed from the
        // layout.
        btnNegative.setVisibility(View.GONE);
    }

    @Override
    public void setupPositiveButton(@NotNull LoadingButton btnPositive) {
        String title = this.getString(Strings.unblock);
        btnPositive.setButtonText(title);
    }

    @Override
    public void showAdminActions() {
        this.runOnUi(() -> onUnblockDone(BlockedUserFragment.this));
    }

    @Override
    public void fetchUsers(int offset, @NotNull String searchText) {
        BlockedUsersPresenter currentPresenter = this.presenter;
        if (currentPresenter != null) {
            currentPresenter.fetchBlockedUsers(offset, searchText);
        }
    }

    @Override
    public void updateSelectionButtons() {
        // Passes the blocked users title to openHomeWithMessage.
        openHomeWithMessage(getString(Strings.blocked_users));
    }

    @Override
    public void showError(@NotNull String message) {
        this.showLongMessage(message);
    }

    @Override
    @NotNull
    public String getFragmentTag() {
        // The tag is the plain class name, BlockedUserFragment.
        String simpleName = BlockedUserFragment.class.getSimpleName();
        return simpleName;
    }


}
