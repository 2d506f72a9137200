/*
 * Shows a user's signed-in devices in a RecyclerView and reports sign-out taps on each row to a
 * listener. The adapter holds one ArrayList of UserDeviceDetail. setDevices swaps that list in and
 * removeDevices shrinks it, and each change notifies the view. DeviceViewHolder reads the name,
 * model and web flag from each entry's user agent to fill three text views. A sign-out tap is
 * passed to the OnDeviceClickListener as the row's adapter position. getOtherDeviceIds collects
 * the ids of listed devices that are not the current one.
 */
package app.devices;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.theme.GenericSpotTheme;

import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.core.user.models.UserAgent;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.models.UserDeviceDetail;
import com.garrivik.milestone.models.request.Os;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.SCTextView;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.DeviceViewHolder> {
    /**
     * Fixed at construction; each row passes it to the theme's text state color when its holder is
     * created.
     */
    private final boolean signOutEnabled;
    @NotNull
    private ArrayList<UserDeviceDetail> deviceList;
    @Nullable
    private RecyclerView recyclerView;
    @NotNull
    public static final DeviceListAdapter.DeviceListAdapterCompanion companion = new DeviceListAdapter.DeviceListAdapterCompanion(null);
    @Nullable
    private DeviceListAdapter.OnDeviceClickListener itemClickListener;

    /**
     * Linear scan returning the first index whose id matches by ObjectHelper.isSame, or -1; with
     * duplicate ids only the earliest entry is found.
     */
    private final int indexOfDevice(String deviceId) {
        int i = 0;

        for(int size = this.deviceList.size(); i < size; ++i) {
            if (ObjectHelper.isSame(deviceId, this.deviceList.get(i).getId())) {
                return i;
            }
        }

        return -1;
    }

    @Nullable
    public final UserDeviceDetail getDevice(int position) {
        // Positions at or past the end give null, e.g. position 3 on a three-item list.
        return position < this.deviceList.size() ? this.deviceList.get(position) : null;
    }

    @Nullable
    public final String getDeviceId(int position) {
        return position < this.deviceList.size() ? this.deviceList.get(position).getId() : null;
    }

    /**
     * Returns the ids of all listed devices except the current one.
     */
    @NotNull
    public final List<String> getOtherDeviceIds() {
        ArrayList<String> ids = new ArrayList<>();

        Iterable<UserDeviceDetail> devices = this.deviceList;
        // Collects one flag per device; the flags are not used further.
        Collection<Boolean> results = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(devices, 10));
        Iterator<UserDeviceDetail> iterator = devices.iterator();

        while(iterator.hasNext()) {
            UserDeviceDetail it = iterator.next();
            String deviceId = it.getId();
            boolean notEmpty = ExtensionsKt.isNotEmpty(deviceId);
            // An entry whose id fails the ExtensionsKt.isNotEmpty check is skipped whether or not
            // it is the current device.
            if (notEmpty) {
                Intrinsics.checkNotNull(deviceId);
                // The current device is left out; e.g. ids a, b, c with b current give [a, c].
                if (!it.getCurrentDevice()) {
                    ids.add(deviceId);
                }
            }

            results.add(notEmpty);
        }

        Logger.debugCaller(String.valueOf(ids));
        return ids;
    }

    @Override
    public void onAttachedToRecyclerView(@NotNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(@NotNull DeviceListAdapter.DeviceViewHolder holder, int position) {
        // A bind request beyond the list end leaves the holder unchanged instead of reading past
        // the list.
        if (ObjectHelper.getSize(this.deviceList) > position) {
            UserDeviceDetail device = this.deviceList.get(position);
            holder.bind(device);
        }

    }

    @Override
    @NotNull
    public DeviceListAdapter.DeviceViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because the RecyclerView adds the row to itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_device_detail, parent, false);
        return new DeviceListAdapter.DeviceViewHolder(view);
    }

    /**
     * Each id is looked up in the list as it stands after earlier removals, so each
     * notifyItemRemoved position matches the current list. E.g. removing the entries at indexes 1
     * and 3 of five items notifies 1, then 2. Ids that are not found are skipped, and each
     * occurrence of an id in the argument removes at most one entry.
     */
    public final void removeDevices(@NotNull List<String> deviceId) {
        for(String device : deviceId) {
            int position = this.indexOfDevice(device);
            if (position > -1) {
                this.deviceList.remove(position);
                this.notifyItemRemoved(position);
            }
        }

    }

    /**
     * The old list object, if it is not the caller's, is emptied before the caller's list becomes the backing list. Anyone
     * still holding the old one from getDevices sees it empty. Later changes made through the
     * caller's list go straight into the adapter.
     */
    public final void setDevices(@NotNull ArrayList<UserDeviceDetail> deviceList) {
        // Comparing references, not contents, keeps the clear from wiping the caller's list when
        // the same object is passed again.
        if (this.deviceList != deviceList) {
            this.deviceList.clear();
        }
        this.deviceList = deviceList;
        // Full refresh, since every position may now hold a different entry.
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return ObjectHelper.getSize(this.deviceList);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row shares one view type, so all holders are built from item_device_detail.
        return 100;
    }

    @NotNull
    public final ArrayList<UserDeviceDetail> getDevices() {
        return this.deviceList;
    }

    @Nullable
    public final DeviceListAdapter.OnDeviceClickListener getItemClickListener() {
        return this.itemClickListener;
    }

    public final boolean isSignOutEnabled() {
        return this.signOutEnabled;
    }

    public final void setItemClickListener(@Nullable DeviceListAdapter.OnDeviceClickListener listener) {
        this.itemClickListener = listener;
    }

    public DeviceListAdapter(boolean signOutEnabled) {
        this.signOutEnabled = signOutEnabled;
        this.deviceList = new ArrayList<>();
    }

    public final class DeviceViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        private final SCTextView deviceNameView;
        @NotNull
        private final SCTextView descriptionView;
        @NotNull
        private final SCTextView signOutView;

        /**
         * Current device: the description shows the current-device string and sign-out is hidden.
         * Non-current web entry with no name: the web-browser label and an empty description.
         * Non-current non-web entry with no name: the unknown-device label and its model. The
         * sign-out text and click handler are set again on every bind.
         */
        public final void bind(@NotNull UserDeviceDetail userDeviceDetail) {
            if (ObjectHelper.isNotEmpty(this.deviceNameOf(userDeviceDetail))) {
                this.deviceNameView.setText(this.deviceNameOf(userDeviceDetail));
            }

            if (userDeviceDetail.getCurrentDevice()) {
                // The current device gets no sign-out action.
                this.signOutView.setVisibility(View.GONE);
            } else {
                this.signOutView.setVisibility(View.VISIBLE);
            }

            if (userDeviceDetail.getCurrentDevice()) {
               this.descriptionView.setText(this.descriptionView.getContext().getString(StringIds.current_device));
            } else {
               // An entry counts as web only if its user agent and Os are both present and
               // Os.isWeb is true; a missing user agent or Os counts as not web.
               boolean isWeb = false;
               UserAgent userAgent = userDeviceDetail.getUserAgent();
               if (userAgent != null) {
                  Os os = userAgent.getOs();
                  if (os != null && os.isWeb()) {
                     isWeb = true;
                  }
               }

               // A web entry without a name gets the web-browser label and an empty description.
               // A named web entry shows its model as the description.
               if (isWeb) {
                  if (ObjectHelper.isEmpty(this.deviceNameOf(userDeviceDetail))) {
                     this.deviceNameView.setText(this.deviceNameView.getContext().getString(StringIds.web_browser));
                     this.descriptionView.setText("");
                  } else {
                     this.descriptionView.setText(this.deviceModelOf(userDeviceDetail));
                  }
               } else {
                  if (ObjectHelper.isEmpty(this.deviceNameOf(userDeviceDetail))) {
                     this.deviceNameView.setText(this.deviceNameView.getContext().getString(StringIds.unknown_device));
                  }

                  this.descriptionView.setText(this.deviceModelOf(userDeviceDetail));
               }
            }

            this.signOutView.setText(this.signOutView.getContext().getString(StringIds.sign_out));
            this.signOutView.setOnClickListener(view -> this.onSignOutClick(view));
        }

        @Nullable
        private String deviceNameOf(@NotNull UserDeviceDetail userDeviceDetail) {
            UserAgent userAgent = userDeviceDetail.getUserAgent();
            Os os = userAgent != null ? userAgent.getOs() : null;
            return os != null ? os.getDeviceName() : null;
        }

        @Nullable
        private String deviceModelOf(@NotNull UserDeviceDetail userDeviceDetail) {
            UserAgent userAgent = userDeviceDetail.getUserAgent();
            Os os = userAgent != null ? userAgent.getOs() : null;
            return os != null ? os.getDeviceModel() : null;
        }

        /**
         * Passes getAdapterPosition, the row's current place in the adapter, so a row shifted by
         * earlier removals reports its new index, which getDevice and getDeviceId accept.
         */
        private void onSignOutClick(View view) {
            DeviceListAdapter.OnDeviceClickListener listener = DeviceListAdapter.this.getItemClickListener();
            if (listener != null) {
                listener.onItemClick(this.getAdapterPosition());
            }

        }

        public DeviceViewHolder(@NotNull View itemView) {
            super(itemView);
            // The casts require these layout views to be SCTextView instances.
            View view = itemView.findViewById(ViewIds.tv_device_name);
            this.deviceNameView = (SCTextView)view;
            view = itemView.findViewById(ViewIds.tv_device_signOut);
            this.signOutView = (SCTextView)view;
            view = itemView.findViewById(ViewIds.tv_device_description);
            this.descriptionView = (SCTextView)view;
            // Applies the adapter-wide sign-out flag to the row's text state colors once per
            // holder, not per bind.
            GenericSpotTheme.Companion.getInstance(itemView.getContext()).applyTextStateColor(itemView, DeviceListAdapter.this.isSignOutEnabled());
        }
    }

    /**
     * Holds no members; the static companion field is built through the marker constructor, which
     * only delegates to the private one.
     */
    public static final class DeviceListAdapterCompanion {
        private DeviceListAdapterCompanion() {
        }

        public DeviceListAdapterCompanion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    /**
     * Receives the adapter position of the row whose sign-out view was tapped.
     */
    public interface OnDeviceClickListener {
        void onItemClick(int position);
    }
}
