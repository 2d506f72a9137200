/*
 * Drives a user-count view. It requests data using the attached view's channel id and name, then
 * shows the result or the error when the matching event arrives over the shared event bus.
 * Attaching a view registers the presenter on the bus. Detaching clears the view and unregisters
 * it, so the two @Subscribe handlers only receive events between those calls. The view is hidden
 * before the request, and each result handler shows it again before filling it in.
 */
package app.blockedusers;

import com.squareup.otto.Subscribe;

import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.utils.ObjectHelper;

import app.channel.users.ChannelUserCountView;
import app.events.OnManageUserCountFailureEvent;
import app.events.OnManageUserCountSuccessEvent;
import app.events.SharedComponentHolder;
import app.user.api.UserRequestManager;
import attachment.BasePresenter;
import attachment.AttachmentView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ManageUserCountPresenter
extends BasePresenter {
    @NotNull
    private final UserRequestManager userService;
    /**
     * Null while no view is attached; the request and both handlers check it, so events that
     * arrive after detach change nothing.
     */
    @Nullable
    private ChannelUserCountView view;

    public ManageUserCountPresenter(@NotNull UserRequestManager userService) {
        this.userService = userService;
    }

    @Override
    public void register() {
        try {
            // Any exception from the bus is logged as a warning and not rethrown, so attaching
            // never fails because of registration.
            SharedComponentHolder.getComponent().register(this);
            return;
        }
        catch (Exception exception) {
            SCLogsManager.getInstance().warnThrowable(exception);
            return;
        }
    }

    @Override
    public void attachView(@Nullable AttachmentView attachmentView) {
        // The argument must be a ChannelUserCountView or null, otherwise the cast throws before
        // registration happens.
        this.view = (ChannelUserCountView)attachmentView;
        this.register();
    }

    @Override
    public void unregister() {
        try {
            SharedComponentHolder.getComponent().unregister(this);
            return;
        }
        catch (Exception exception) {
            SCLogsManager.getInstance().warnThrowable(exception);
            return;
        }
    }

    @Override
    public void detachView() {
        this.view = null;
        // The view is cleared before unregistering, so an event delivered in between is ignored by
        // the isViewAttached checks.
        this.unregister();
    }

    public void requestManageUserCount() {
        ChannelUserCountView channelUserCountView = this.view;
        String spotId = null;
        String userId = channelUserCountView != null ? channelUserCountView.getChannelId() : null;
        ChannelUserCountView attachedView = this.view;
        if (attachedView != null) {
            spotId = attachedView.getChannelName();
        }
        // The channel id is passed as userId and the channel name as spotId. If either is empty,
        // or no view is attached, only a debug line is logged and no request is sent.
        if (ObjectHelper.isEmpty(userId)) {
            SCLogsManager.getInstance().debugCaller("User id is empty");
        } else if (ObjectHelper.isEmpty(spotId)) {
            SCLogsManager.getInstance().debugCaller("Spot id is empty");
        } else {
            SCLogsManager.getInstance().debugCaller("Sending request to get manage user count");
            channelUserCountView = this.view;
            if (channelUserCountView != null) {
                // Hidden while the request is in flight; onManageUserCountSuccess or
                // onManageUserCountFailure shows it again.
                channelUserCountView.hide();
            }
            this.userService.fetchBlockStatus(userId, spotId);
        }
    }

    @Subscribe
    public final void onManageUserCountFailure(@NotNull OnManageUserCountFailureEvent onManageUserCountFailureEvent) {
        SCLogsManager sCLogsManager = SCLogsManager.getInstance();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Received error ");
        stringBuilder.append(onManageUserCountFailureEvent.getCode());
        stringBuilder.append(" | ");
        stringBuilder.append(onManageUserCountFailureEvent.getMessage());
        // For example, code 500 with message "Timeout" is logged as "Received error 500 |
        // Timeout", whether or not a view is attached.
        sCLogsManager.debugCaller(stringBuilder.toString());
        if (this.isViewAttached()) {
            AttachmentView attachedView = this.view;
            if (attachedView != null) {
                attachedView.show();
            }
            if ((attachedView = this.view) != null) {
                attachedView.showMessage(onManageUserCountFailureEvent.getMessage());
            }
        }
    }

    @Subscribe
    public final void onManageUserCountSuccess(@NotNull OnManageUserCountSuccessEvent onManageUserCountSuccessEvent) {
        if (this.isViewAttached()) {
            AttachmentView attachedView = this.view;
            if (attachedView != null) {
                attachedView.show();
            }
            ChannelUserCountView channelUserCountView = this.view;
            if (channelUserCountView != null) {
                channelUserCountView.showUserCount(onManageUserCountSuccessEvent.getManageUserCount());
            }
        }
    }

    public boolean isViewAttached() {
        return this.view != null;
    }
}
