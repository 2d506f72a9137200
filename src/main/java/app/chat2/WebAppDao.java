/*
 * Declares storage for WebAppInfo records in the suspend style: a batch insert resumes with row
 * ids, lookups resume with a list or a single record, and deleteWebApp, which takes only a userId,
 * resumes with Unit.
 */
package app.chat2;

import com.garrivik.milestone.core.webapps.model.WebAppInfo;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface WebAppDao {
    Object insertWebApps(@NotNull List<WebAppInfo> webApps, @NotNull Continuation<? super List<Long>> continuation);

    /**
     * userId may be null here. These Continuations lack the ? super wildcard, so only
     * continuations of exactly these types fit.
     */
    Object getWebApps(@Nullable String userId, boolean pinned, @NotNull Continuation<List<WebAppInfo>> continuation);

    Object getWebAppsByUser(@NotNull String userId, @NotNull Continuation<List<WebAppInfo>> continuation);

    Object getWebApp(@NotNull String userId, @NotNull String appId, @NotNull Continuation<WebAppInfo> continuation);

    Object deleteWebApp(@NotNull String userId, @NotNull Continuation<Unit> continuation);
}
