/*
 * Type token for deserializing a JSON array into a list of user alerts.
 */
package alerts2;

import com.garrivik.milestone.alert.model.UserAlert;
import com.google.gson.reflect.TypeToken;
import java.util.List;

public final class AlertListType extends TypeToken<List<? extends UserAlert>> {
	AlertListType() {
	}
}
