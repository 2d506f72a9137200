/*
 * Supplies List of UserDeviceDetail as a full generic Type for Gson, surviving erasure.
 */
package app.responses;

import com.google.gson.reflect.TypeToken;
import com.garrivik.milestone.models.UserDeviceDetail;

import java.util.List;

public final class DeviceListTypeToken extends TypeToken<List<? extends UserDeviceDetail>> {
    DeviceListTypeToken() {
    }
}
