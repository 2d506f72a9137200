/*
 * Shows the signed-in user's logged-in devices and lets them sign out one device or all the
 * others. onViewCreated attaches a DeviceListPresenter, reads the theme flag, binds and sets up
 * the list, then asks the presenter for devices. The presenter answers through the DeviceListView
 * callbacks: show and hide toggle the progress bar, showDevices fills the list, showDeviceIds
 * drops removed devices and showMessage toasts. A row click or the sign-out-all button opens a
 * confirmation dialog whose positive button passes the chosen ids to presenter.removeDevices. The
 * adapter, selectedPosition and isDefaultTheme are shared by all these paths.
 */
package com.garrivik.milestone.managedevice;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.user.api.UserRequestManager;
import app.binding.LoadingListBinding;
import app.callback.ChatBotFormCallback;
import app.devices.DeviceListAdapter;
import app.devices2.DeviceListPresenter;
import res.R;
import app.theme.GenericSpotTheme;
import app.theme.ThemeColors;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.UserDeviceDetail;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextView;

import device.DeviceListView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ManageDeviceFragment extends BaseFragment implements DeviceListView, ChatBotFormCallback {

    private DeviceListPresenter presenter;
    private LoadingListBinding mBinding;
    /**
     * Created lazily by the first non-empty showDevices call and cleared in onDestroyView, so a
     * recreated view gets a fresh adapter attached to its new RecyclerView.
     */
    private DeviceListAdapter deviceAdapter;
    /**
     * Kept so that showSignOutDialog can refuse to open a second dialog while this one is still
     * showing.
     */
    private AlertDialog signOutDialog;
    /**
     * Chooses between the fixed default colour resources and the ThemeColors palette for the
     * toolbar and the dialog's positive button.
     */
    private boolean isDefaultTheme;
    private LoadingButton signOutAllButton;
    private RecyclerView rvManageDevice;
    private SCTextView tvNoDevice;
    /**
     * Set by a row click and read by showSignOutDialog to fetch the device used in the message; it
     * keeps the last clicked row, or 0, when sign-out-all is used.
     */
    private int selectedPosition;

    public ManageDeviceFragment() {
    }

    /**
     * This method initialises the business layer
     */
    private void initPresenter() {
        // The presenter is built once and kept across view recreations, but it is attached again
        // on every call so it targets the current view.
        if (presenter == null) {
            presenter = new DeviceListPresenter(UserRequestManager.getInstance());
        }
        if (presenter != null) presenter.attachView(this);
    }

    /**
     * This method initialises the variables and finds the views by ids
     */
    private void bindViews(@NotNull final View view) {
        tvNoDevice = view.findViewById(R.id.tv_no_device);
        rvManageDevice = view.findViewById(R.id.rv_manage_device);
        signOutAllButton = view.findViewById(R.id.sign_out_all_button);
    }

    /**
     * This method reads the valuse sent through bundle
     */
    public void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getBoolean yields false when the key is absent, and without a bundle the field also
            // stays false, so the ThemeColors branch is used.
            isDefaultTheme = bundle.getBoolean("default_theme");
        }
    }

    @NotNull
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the root and the framework attaches
        // it to the container.
        mBinding = LoadingListBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            // Detaching stops presenter callbacks from touching views that are being destroyed.
            presenter.detachView();
        }
        // Without this reset, showDevices would keep an adapter bound to the old RecyclerView, and
        // hide() would treat the next load as a refresh and skip the spinner.
        deviceAdapter = null;
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible again, the device list is fetched anew and the toolbar colour and
        // title are applied again.
        if (!hidden) {
            if (presenter != null) {
                presenter.requestLoggedInDevices();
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
        readArguments();
        // Runs after readArguments because it reads isDefaultTheme, and it needs no bound views,
        // so it can come before bindViews.
        onFragmentResumed();
        // Must come before setupRecyclerView, which uses rvManageDevice and signOutAllButton.
        bindViews(view);
        setupRecyclerView();
        GenericSpotTheme.Companion.from(getActivity()).applyLoadingState(view, isDefaultTheme);
        if (presenter != null) {
            presenter.requestLoggedInDevices();
        }
    }

    /**
     * This method initialises the recyclerView By setting the layoutmanager,item decorator
     *
     */
    private void setupRecyclerView() {
        {
            rvManageDevice.setItemAnimator(new DefaultItemAnimator());
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
            rvManageDevice.setLayoutManager(layoutManager);

            DividerItemDecoration dividerItemDecoration =
                    new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
            rvManageDevice.addItemDecoration(dividerItemDecoration);
            signOutAllButton.setOnClickListener(view -> onSignOutAllClicked());
        }
    }

    @Override
    public void hide() {
        // The spinner is shown only while no adapter exists, that is on the first load of this
        // view; later reloads keep the existing list on screen without it.
        if (deviceAdapter == null) mBinding.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(@Nullable String message) {
        // Every message, error or not, also navigates back, so this screen closes after any
        // message the presenter reports.
        runOnUi(() -> {
            String text = message;
            if (text == null) {
                text = getString(R.string.some_error_occurred);
            }
            Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
            onBackPressedCompat(getActivity());
        });
    }

    @NotNull
    @Override
    public String getDeviceId() {
        String userId = CyroToUtilsMemoryCache.Companion.getInstance().getCurrentUserId();
        // Returns an empty string when no current user id is cached, so the non-null return
        // contract holds.
        return userId != null ? userId : "";
    }

    @Override
    public void showDevices(@NotNull List<UserDeviceDetail> deviceList) {
        runOnUi(() -> {
            // The adapter gets its own copy, so later changes to the presenter's list do not reach
            // it.
            ArrayList<UserDeviceDetail> userDevices = new ArrayList<>(deviceList);
            SCLogsManager.getInstance().debugObject("the value of device details", deviceList);
        if (userDevices.size() >= 1) {
            // With one device that is the current one there is nothing else to sign out, so the
            // button is hidden; one non-current device, or two or more devices, shows it.
            if (userDevices.size() == 1 && userDevices.get(0).getCurrentDevice()) {
                signOutAllButton.setVisibility(View.GONE);
            } else {
                signOutAllButton.setVisibility(View.VISIBLE);
            }
            rvManageDevice.setVisibility(View.VISIBLE);
            tvNoDevice.setVisibility(View.GONE);
            // The click listener is attached only when the adapter is first created; later calls
            // just replace its devices.
            if (deviceAdapter == null) {
                deviceAdapter = new DeviceListAdapter(isDefaultTheme);
                deviceAdapter.setItemClickListener(new DeviceClickListener());
                rvManageDevice.setAdapter(deviceAdapter);
                deviceAdapter.setDevices(userDevices);
            } else {
                deviceAdapter.setDevices(userDevices);
            }
        } else {
            // An empty list shows the no-device text and hides both the list and the sign-out-all
            // button.
            rvManageDevice.setVisibility(View.GONE);
            tvNoDevice.setVisibility(View.VISIBLE);
            signOutAllButton.setVisibility(View.GONE);
        }
        });
    }

    @Override
    public void showDeviceIds(@NotNull List<String> removeDeviceList) {
        runOnUi(() -> {
            if (deviceAdapter != null) {
                // The removed ids are dropped from the adapter and the whole list is redrawn.
                deviceAdapter.removeDevices(removeDeviceList);
                deviceAdapter.notifyDataSetChanged();
            }
            // Example: with three devices, removing two leaves one, so the list stays visible and
            // the sign-out-all button is hidden.
            if (deviceAdapter != null && deviceAdapter.getDevices() != null && deviceAdapter.getDevices().size() == 1) {
                rvManageDevice.setVisibility(View.VISIBLE);
                tvNoDevice.setVisibility(View.GONE);
                signOutAllButton.setVisibility(View.GONE);
            } else {
                // A missing adapter counts as empty, so zero remaining devices shows the no-device
                // text; two or more keep the button visible.
                if (ObjectHelper.isEmpty(deviceAdapter != null ? deviceAdapter.getDevices() : null)) {
                    rvManageDevice.setVisibility(View.GONE);
                    tvNoDevice.setVisibility(View.VISIBLE);
                    signOutAllButton.setVisibility(View.GONE);
                } else {
                    rvManageDevice.setVisibility(View.VISIBLE);
                    tvNoDevice.setVisibility(View.GONE);
                    signOutAllButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void show() {
        runOnUi(() -> mBinding.progressBar.setVisibility(View.GONE));
    }

    /**
     * Called when the Sign out all button is clicked.
     */
    private void onSignOutAllClicked() {
        // A null list means no adapter has been created yet, and the click then does nothing.
        List<String> deviceIds = getSelectedDeviceIds();
        if (deviceIds != null) {
            showSignOutDialog(deviceIds, true);
        }
    }

    /**
     * Reads the ids of the devices to sign out from the adapter.
     *
     * @return a list of device ids, or null if there is no adapter
     */
    private List<String> getSelectedDeviceIds() {
        // The ids come from the adapter's getOtherDeviceIds, which determines which devices
        // sign-out-all will target.
        return deviceAdapter != null ? deviceAdapter.getOtherDeviceIds() : null;
    }


    private void showSignOutDialog(final List<String> deviceIds, final boolean isAllDevices) {
        /*If one dialog is already visible*/
        if (signOutDialog != null && signOutDialog.isShowing()) {
            // Ignores repeated taps so that dialogs do not stack.
            return;
        }

        /*Get the device clicked for sign out*/
        final UserDeviceDetail device = deviceAdapter != null ? deviceAdapter.getDevice(selectedPosition) : null;

        /*Inflate the alert dialog*/
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_alert_custom, null, false);

        /*Get the layout elements of alert*/
        final SCTextView tvTitle = dialogView.findViewById(R.id.tv_alert_title);
        final TextView tvMessage = dialogView.findViewById(R.id.tv_alert_message);

        // The title is hidden, so the message alone carries the question.
        tvTitle.setVisibility(View.GONE);

        /*Colour the message text*/
        ColoriseUtil.coloriseText(tvMessage,
                ThemeColors.getInstance(tvMessage.getContext())
                        .getTextDarkColor());


        /*Set the default message*/
        tvMessage.setText(getString(R.string.sign_out));

        /*Set individual message based on the scenario*/
        if (isAllDevices) {
            // The sign-out-all message replaces the default text, and the device looked up from
            // selectedPosition is not used.
            tvMessage.setText(getString(R.string.sure_signOut_all));
        } else {
            // The check counts as web only when the user agent, its OS and isWeb() are all present
            // and true; otherwise the device message is used.
            final boolean isWebDevice = device != null &&
                    device.getUserAgent() != null &&
                    device.getUserAgent().getOs() != null &&
                    device.getUserAgent().getOs().isWeb();
            if (isWebDevice) {
                // The browser message format takes two arguments, the OS device name and the
                // device model.
                tvMessage.setText(String.format(
                        getString(R.string.sure_signOut_browser),
                        device.getUserAgent() != null && device.getUserAgent().getOs() != null ? device.getUserAgent().getOs().getDeviceName() : null,
                device.getUserAgent() != null && device.getUserAgent().getOs() != null ? device.getUserAgent().getOs().getDeviceModel() : null));
            } else {
                // When the device or its OS is missing, null is passed as the argument and
                // String.format renders it as the text "null".
                tvMessage.setText(String.format(getString(R.string.sure_signOut_device), device != null && device.getUserAgent() != null && device.getUserAgent().getOs() != null ? device.getUserAgent().getOs().getDeviceName() : null));
            }
        }

        /*Alert builder*/
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setView(dialogView);
        // The ids captured when the dialog opened are sent to the presenter, so a later row click
        // cannot change what this dialog removes.
        builder.setPositiveButton(R.string.sign_out, (dialogInterface, i) -> {
            if (presenter != null) presenter.removeDevices(deviceIds);
            dialogInterface.dismiss();
        });
        builder.setNegativeButton(R.string.cancel, (dialogInterface, i) -> dialogInterface.dismiss());
        // Back presses and outside touches cannot close the dialog, so only Sign out or Cancel
        // dismisses it.
        builder.setCancelable(false);
        signOutDialog = builder.create();
        // The dialog is shown before its buttons are coloured because AlertDialog.getButton
        // returns null until the dialog has been shown.
        if (signOutDialog != null) {
            signOutDialog.show();
        }

        /*Set the colour of the positive button*/
        if (isDefaultTheme) {
            // Under the default theme the positive button uses the fixed primary colour resource;
            // otherwise it uses the ThemeColors primary colour.
            if (signOutDialog != null) {
                TextView textView = signOutDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (textView != null) {
                    textView.setTextColor(ContextCompat.getColor(signOutDialog.getContext(), R.color.colorPrimaryDefault));
                }
            }
        } else {
            if (signOutDialog != null) {
                TextView textView = signOutDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (textView != null) {
                    textView.setTextColor(ThemeColors.getInstance(signOutDialog.getContext()).getPrimaryColor());
                }
            }
        }

        if (signOutDialog != null) {
            /*Set the colour of the negative button*/
            TextView button = signOutDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            if (button != null) {
                // The negative button uses the ThemeColors dark grey text colour in both theme
                // modes.
                button.setTextColor(ThemeColors.getInstance(signOutDialog.getContext()).getTextDarkGrayColor());
            }
        }
    }

    @Override
    public void onFragmentResumed() {
        super.onFragmentResumed();
        if (isDefaultTheme) {
            // The toolbar uses the fixed dark primary resource under the default theme and the
            // ThemeColors secondary colour otherwise.
            applyToolbarBackground(ContextCompat.getColor(requireContext(), R.color.colorPrimaryDarkDefault));
        } else {
            applyToolbarBackground(ThemeColors.getInstance(requireContext()).getSecondaryColor());
        }
        // Passes the manage-devices string to openHomeWithMessage each time the fragment is
        // resumed or shown again.
        openHomeWithMessage(getString(R.string.manage_devices));
    }

    private class DeviceClickListener implements DeviceListAdapter.OnDeviceClickListener {

        @Override
        public void onItemClick(int position) {
            // The position is stored before the dialog opens so that showSignOutDialog builds its
            // message from this row's device.
            selectedPosition = position;
            final String deviceId = deviceAdapter != null ? deviceAdapter.getDeviceId(position) : null;
            Logger.debugCaller("device id " + deviceId + " at position " + position);
            // If the adapter is missing or has no id for this row, no dialog is shown.
            if (deviceId != null) {
                List<String> deviceIds = new ArrayList<>();
                deviceIds.add(deviceId);
                showSignOutDialog(deviceIds, false);
            }
        }
    }
}
