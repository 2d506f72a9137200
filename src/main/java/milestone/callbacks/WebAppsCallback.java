/*
 * Attachment view told of loaded quick actions and web app lists. A load also reports success,
 * whether it came from cache and an optional message, and paging reports position and page count.
 */
package milestone.callbacks;

import com.garrivik.milestone.core.webapps.model.WebAppInfo;
import com.garrivik.milestone.quick_action.model.QuickActions;

import attachment.AttachmentView;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface WebAppsCallback extends AttachmentView {

    void onQuickActionsLoaded(@NotNull List<QuickActions> list);
    void onWebAppsUpdated(@Nullable List<WebAppInfo> appInfoList);
    void onWebAppsLoaded(@Nullable List<WebAppInfo> appInfoList, boolean isSuccess, boolean isFromCache, @Nullable String message);
    void onPageChanged(int currentPosition, int pageCount);

}
