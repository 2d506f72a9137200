/*
 * Deserializes the result object of a socket response into one user alert and passes it to an
 * alerts callback; an error response becomes an error object that is only returned. Callers share
 * one lazily created instance through the factory.
 */
package alerts2;

import app.alerts2.AlertsCallback;
import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;
import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.alert.model.UserAlert;
import com.garrivik.milestone.logger.SCLogsManager;
import com.google.gson.JsonObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SingleAlertFetcher extends BaseSocketHandler implements ResponseParser<AlertsCallback> {
   @Nullable
   private static volatile SingleAlertFetcher instance;
   @NotNull
   public static final SingleAlertFetcher.Factory factory = new SingleAlertFetcher.Factory();

   private SingleAlertFetcher() {
   }

   @Override
   @NotNull
   public Object parse(@NotNull JsonObject responseObject, @NotNull AlertsCallback service) {
      // Unlike the list fetcher, the error is returned without notifying the callback.
      return ResponseUtils.toSpotError(responseObject);
   }

   @Override
   @Nullable
   public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject, @NotNull AlertsCallback service) {
      UserAlert alert = null;

      // A throwing deserialization is logged and leaves alert null, and onAlertReceived still runs
      // with null.
      try {
         alert = this.getClient().fromJson(ExtensionsKt.optJsonObject(responseObject, "result"), UserAlert.class);
      } catch (Exception e) {
         SCLogsManager.getInstance().warnThrowable(e);
      }

      service.onAlertReceived(alert);
      return alert;
   }

   @NotNull
   public static final SingleAlertFetcher obtain() {
      return factory.obtain();
   }

   public static final class Factory {
      private Factory() {
      }

      @NotNull
      public final SingleAlertFetcher obtain() {
         // The volatile field makes this unlocked check see a fully built instance, and the second
         // check under the lock keeps two threads from each creating one.
         if (instance == null) {
            synchronized (SingleAlertFetcher.class) {
               if (instance == null) {
                  instance = new SingleAlertFetcher();
               }
            }
         }

         return instance;
      }
   }
}
