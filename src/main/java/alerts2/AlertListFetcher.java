/*
 * Turns a socket response holding a user's alert list into a list of alerts for an alerts
 * callback, or turns an error response into an error code and message for that callback. Callers
 * share one lazily created instance, and the tag given when obtaining it is passed back with each
 * list.
 */
package alerts2;

import app.alerts2.AlertsCallback;
import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;
import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.SCError;
import com.google.gson.JsonObject;
import java.lang.reflect.Type;
import java.util.ArrayList;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AlertListFetcher extends BaseSocketHandler implements ResponseParser<AlertsCallback> {
	@Nullable
	private static volatile AlertListFetcher instance;
	@NotNull
	public static final AlertListFetcher.Factory factory = new AlertListFetcher.Factory();
	@Nullable
	private String tag;

	private AlertListFetcher() {
	}

	@Override
	@Nullable
	public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject, @NotNull AlertsCallback service) {
		// The type token keeps the list's element type, which a plain class literal would lose.
		Type type = (new AlertListType()).getType();
		ArrayList data = null;

		// If deserialization throws, the error is logged as a warning and data stays null, so the
		// callback still runs with null.
		try {
			data = (ArrayList) this.getClient().fromJson(ExtensionsKt.optJsonArray(ExtensionsKt.optJsonObject(responseObject, "result"), "alerts"), type);
		} catch (Exception e) {
			SCLogsManager.getInstance().warnThrowable(e);
		}

		service.onUserAlertsReceived(data, this.tag);
		return data;
	}

	@Override
	@NotNull
	public Object parse(@NotNull JsonObject responseObject, @NotNull AlertsCallback service) {
		SCError e = ResponseUtils.toSpotError(responseObject);
		service.notifyErrorCode(e.getCode(), e.getMessage());
		return e;
	}

	@NotNull
	public static final AlertListFetcher obtain(@Nullable String tag) {
		return factory.obtain(tag);
	}

	public static final class Factory {
		private Factory() {
		}

		// Returns the shared instance and sets the tag passed along with the received alerts.
		@NotNull
		public final AlertListFetcher obtain(@Nullable String tag) {
			if (instance == null) {
				synchronized (AlertListFetcher.class) {
					if (instance == null) {
						instance = new AlertListFetcher();
					}
				}
			}
			// The tag is replaced on every call, even for an existing instance, so a parse reports
			// the most recent obtain's tag.
			instance.tag = tag;
			return instance;
		}
	}
}
