/*
 * Wraps a non-null list whose element type is QuickActions or a subtype of it, checked at
 * construction and never replaced.
 */
package app.events;

import com.garrivik.milestone.quick_action.model.QuickActions;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.Intrinsics;

public final class QuickActionsEvent {
    @NotNull
    private List<? extends QuickActions> quickActionsList;

    public QuickActionsEvent(@NotNull List<? extends QuickActions> quickActionsList) {
        Intrinsics.checkNotNullParameter(quickActionsList, "quickActionsList");
        this.quickActionsList = quickActionsList;
    }

    @NotNull
    public final List<QuickActions> getQuickActionsList() {
        // This is an unchecked cast. It hands back the same list object, now typed as
        // List<QuickActions>, rather than a new list.
        return (List<QuickActions>) this.quickActionsList;
    }
}
