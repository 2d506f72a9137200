/*
 * Shows and edits the list of logged-in devices: it fetches the list for the id the view supplies,
 * asks for selected devices to be removed, and turns the result events into view updates.
 * attachView stores the view and registers with the component from SharedComponentHolder, so the
 * @Subscribe handlers receive events, and detachView clears the view and unregisters. Each request
 * hides the view before calling UserRequestManager, and each result handler shows it again before
 * showing devices, ids or a message. selectedDeviceIds carries the ids from the last removal
 * request to the removal success handler.
 */
package app.devices2;

import com.squareup.otto.Subscribe;

import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.utils.ExcludeGenerated;
import com.garrivik.milestone.utils.ObjectHelper;

import attachment.AttachmentView;
import attachment.BasePresenter;

import device.DeviceListView;

import app.events.LoggedInDeviceListFailureEvent;
import app.events.LoggedInDeviceListSuccessEvent;
import app.events.RemoveDeviceListFailureEvent;
import app.events.RemoveDeviceListSuccessEvent;
import app.events.SharedComponentHolder;

import app.user.api.UserRequestManager;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ExcludeGenerated
public final class DeviceListPresenter extends BasePresenter {

    /**
     * Null while detached; every method copies it to a local and null-checks it before use.
     */
    @Nullable
    private DeviceListView view;
    @NotNull
    private final UserRequestManager userService;
    /**
     * Replaced on each removeDevices call that gets past its checks, so it always holds the ids of
     * the latest request sent.
     */
    @NotNull
    private final ArrayList<String> selectedDeviceIds;

    public DeviceListPresenter(@NotNull UserRequestManager userService) {
        this.userService = userService;
        this.selectedDeviceIds = new ArrayList<>();
    }

    @Override
    public void register() {
        // A failed registration is only logged, so attachView still keeps the view, but no result
        // events will arrive.
        try {
            SharedComponentHolder.getComponent().register(this);
        } catch (Exception e_12) {
            SCLogsManager.getInstance().warnThrowable(e_12);
        }
    }

    @Override
    public void attachView(@Nullable AttachmentView view) {
        // A view of another type throws ClassCastException here, and a null view leaves the
        // presenter detached but still registered.
        this.view = (DeviceListView) view;
        register();
    }

    @Override
    public void unregister() {
        try {
            SharedComponentHolder.getComponent().unregister(this);
        } catch (Exception e_13) {
            SCLogsManager.getInstance().warnThrowable(e_13);
        }
    }

    @Override
    public void detachView() {
        // The view is cleared before unregistering, so any event delivered in between is dropped
        // by the isViewAttached checks.
        this.view = null;
        unregister();
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public void requestLoggedInDevices() {
        DeviceListView view = this.view;
        String deviceId = null;
        if (view != null) {
            deviceId = view.getDeviceId();
        }

        // With no view or an empty id nothing is sent and the view is never hidden, so no result
        // event is needed to show it again.
        if (ObjectHelper.isEmpty(deviceId)) {
            SCLogsManager.getInstance().debugCaller("User id is empty");
            return;
        }
        SCLogsManager.getInstance().debugCaller("Sending request to get logged in device list");
        DeviceListView deviceView = this.view;
        if (deviceView != null) {
            // The view stays hidden until one of the two list result handlers calls show.
            deviceView.hide();
        }

        userService.fetchDeviceList(deviceId);
    }

    @Subscribe
    public final void onLoggedInDeviceListFailure(@NotNull LoggedInDeviceListFailureEvent failureEvent) {
        // Events that arrive after detachView are ignored.
        if (isViewAttached()) {
            DeviceListView view = this.view;
            if (view != null) {
                view.show();
            }
            DeviceListView view2 = this.view;
            if (view2 != null) {
                view2.showMessage(failureEvent.getError());
            }
        }
    }

    @Subscribe
    public final void onLoggedInDeviceListSuccess(@NotNull LoggedInDeviceListSuccessEvent successEvent) {
        if (isViewAttached()) {
            DeviceListView deviceView = this.view;
            if (deviceView != null) {
                deviceView.show();
            }
            DeviceListView deviceListView = view;
            if (deviceListView != null) {
                deviceListView.showDevices(successEvent.getDeviceList());
            }
        }
    }

    @Subscribe
    public final void onRemoveDeviceListFailure(@NotNull RemoveDeviceListFailureEvent removeDeviceListFailureEvent) {
        if (isViewAttached()) {
            DeviceListView deviceView = this.view;
            if (deviceView != null) {
                deviceView.show();
                deviceView.showMessage(removeDeviceListFailureEvent.getMsg());
            }
        }
    }

    @Subscribe
    public final void onRemoveDeviceListSuccess(@NotNull RemoveDeviceListSuccessEvent removeDeviceListSuccessEvent) {
        if (isViewAttached()) {
            DeviceListView deviceView = this.view;
            if (deviceView != null) {
                deviceView.show();
            }
            DeviceListView deviceListView = view;
            if (deviceListView != null) {
                // Uses the ids saved when the removal was requested, not anything carried by the
                // event.
                deviceListView.showDeviceIds(selectedDeviceIds);
            }
        }
    }

    public void removeDevices(@NotNull List<String> deviceIds) {
        DeviceListView deviceView = this.view;
        String deviceId = null;
        if (deviceView != null) {
            deviceId = deviceView.getDeviceId();
        }

        // Both early returns happen before the view is hidden and before selectedDeviceIds
        // changes, so the previous selection is kept.
        if (ObjectHelper.isEmpty(deviceId)) {
            SCLogsManager.getInstance().debugCaller("User id is empty");
            return;
        }
        if (ObjectHelper.isEmpty(deviceIds)) {
            SCLogsManager.getInstance().debugCaller("No device id is selected");
            return;
        }
        SCLogsManager.getInstance().debugCaller("Sending request to remove device | count: " + deviceIds.size());
        DeviceListView deviceListView = view;
        if (deviceListView != null) {
            deviceListView.hide();
        }

        // The ids are copied into the field rather than keeping the caller's list, so later
        // changes to that list do not alter what the success handler shows.
        selectedDeviceIds.clear();
        selectedDeviceIds.addAll(deviceIds);
        userService.removeDevices(deviceId, deviceIds);
    }
}
