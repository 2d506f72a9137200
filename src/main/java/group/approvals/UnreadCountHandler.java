/*
 * Turns the unread-count socket reply into a GroupsApi callback. parseWithRequest reads the count
 * and passes it to onUnreadCountLoaded, while parse only returns the error object and tells the
 * service nothing.
 */
package group.approvals;

import app.groups3.GroupsApi;
import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;

import com.garrivik.core.extensions.ExtensionsKt;

import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Singleton handler of "/groups/unread/count": the count in "result" goes to onUnreadCountLoaded.
 */
public final class UnreadCountHandler extends BaseSocketHandler implements ResponseParser<GroupsApi> {

    /**
     * Single eager instance; the private constructor blocks others.
     */
    private static final UnreadCountHandler instance = new UnreadCountHandler();

    private UnreadCountHandler() {
    }

    @NotNull
    public static UnreadCountHandler provideInstance() {
        return instance;
    }

    @NotNull
    @Override
    public Object parse(@NotNull JsonObject responseObject, @NotNull GroupsApi service) {
        return ResponseUtils.getError(responseObject);
    }

    @Nullable
    @Override
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject, @NotNull GroupsApi service) {
        // The count sits at result.count; the request is not read.
        int count = ExtensionsKt.optInt(ExtensionsKt.optJsonObject(responseObject, "result"), "count");
        service.onUnreadCountLoaded(count);
        // Returned boxed as an Integer to fit the Object return type.
        return count;
    }
}
