/*
 * Event delivering a non-null list of LiteGroup items. The equals and hashCode methods delegate to
 * the list, so two events match when their lists hold equal elements in the same order.
 */
package app.events;

import com.garrivik.milestone.models.LiteGroup;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class LiteFeedGroupListSuccessEvent {

    public LiteFeedGroupListSuccessEvent(@NotNull List<LiteGroup> data) {
        super();
        Intrinsics.checkNotNullParameter(data, "data");
        // The caller's list reference is stored as given, so later changes to that list show
        // through getData and change hashCode.
        this.data = data;
    }

    @NotNull
    public final List<LiteGroup> getData() {
        return this.data;
    }

    @NotNull
    @Override
    public String toString() {
        // The printed label drops the "Event" suffix, so log text does not match the class name
        // exactly.
        return "LiteFeedGroupListSuccess(data=" + this.data + ')';
    }

    @Override
    public int hashCode() {
        return this.data.hashCode();
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) return true;
        if (!(other instanceof LiteFeedGroupListSuccessEvent)) return false;
        LiteFeedGroupListSuccessEvent that = (LiteFeedGroupListSuccessEvent)other;
        if (!Intrinsics.areEqual(this.data, that.data)) return false;
        return true;
    }

    private final List<LiteGroup> data;
}
