/*
 * Announces a selected GroupsModel, which may be null. The null case is carried through equals,
 * hashCode and toString rather than rejected.
 */
package app.events;

import com.garrivik.milestone.models.GroupsModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class GroupSelectedEvent {
    @Nullable
    private final GroupsModel selectedGroupModel;

    public GroupSelectedEvent(@Nullable GroupsModel selectedGroupModel) {
        // Null is accepted and stored, and getSelectedGroupModel then returns null.
        this.selectedGroupModel = selectedGroupModel;
    }


    @Nullable
    public final GroupsModel getSelectedGroupModel() {
        return selectedGroupModel;
    }


    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof GroupSelectedEvent)) return false;

        GroupSelectedEvent other = (GroupSelectedEvent) o;
        // areEqual returns true for two nulls and false when only one side is null.
        if (!Intrinsics.areEqual(selectedGroupModel, other.selectedGroupModel)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        GroupsModel groupsModel = selectedGroupModel;
        // A null selection hashes to 0, which matches equals treating two null selections as
        // equal.
        return groupsModel == null ? 0 : groupsModel.hashCode();
    }


    @Override
    @NotNull
    public String toString() {
        return "GroupSelectedEvent(selectedGroupModel=" + selectedGroupModel + ')';
    }
}
