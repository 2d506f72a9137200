/*
 * View contract for a device list: it supplies the current device id and accepts either device ids
 * or device details to show.
 */
package device;

import attachment.AttachmentView;

import com.garrivik.milestone.models.UserDeviceDetail;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface DeviceListView extends AttachmentView {
    @NotNull
    String getDeviceId();

    void showDeviceIds(@NotNull List<String> list);

    void showDevices(@NotNull List<UserDeviceDetail> list);
}
