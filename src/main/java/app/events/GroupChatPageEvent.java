/*
 * Pairs an optional GroupChatListModel with a page number, both final and read through getters.
 * Equality and hashing cover both fields, and a null model equals only another null model.
 */
package app.events;

import com.garrivik.milestone.models.GroupChatListModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class GroupChatPageEvent {
    @Nullable
    private final GroupChatListModel groupChatListModelList;
    private final int pageNumber;

    public GroupChatPageEvent(@Nullable GroupChatListModel groupChatListModelList, int pageNumber) {
        this.groupChatListModelList = groupChatListModelList;
        this.pageNumber = pageNumber;
    }

    @Nullable
    public final GroupChatListModel getGroupChatListModelList() {
        return this.groupChatListModelList;
    }

    public final int getPageNumber() {
        return this.pageNumber;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof GroupChatPageEvent)) {
            return false;
        } else {
            GroupChatPageEvent other = (GroupChatPageEvent) o;
            // Intrinsics.areEqual handles nulls, so two events with null models and the same page
            // number are equal.
            if (!Intrinsics.areEqual(this.groupChatListModelList, other.groupChatListModelList)) {
                return false;
            } else {
                return this.pageNumber == other.pageNumber;
            }
        }
    }

    @Override
    public int hashCode() {
        // Starting from 0 makes a null model hash as 0, so a null model on page 3 gives 0*31+3 =
        // 3.
        int result = 0;
        GroupChatListModel model = this.groupChatListModelList;
        if (model != null) {
            result = model.hashCode();
        }

        return result * 31 + Integer.hashCode(this.pageNumber);
    }

    @Override
    @NotNull
    public String toString() {
        return "GroupChatPageEvent(groupChatListModelList=" + this.groupChatListModelList + ", pageNumber=" + this.pageNumber + ")";
    }
}
