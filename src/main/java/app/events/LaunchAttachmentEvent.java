/*
 * Pairs a non-null list of attachments with an int position and compares events by both values.
 * The list is stored as passed, so later changes to it show up in equals, hashCode and toString.
 */
package app.events;

import kotlin.jvm.internal.Intrinsics;

import com.garrivik.milestone.models.Attachment;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LaunchAttachmentEvent {
    @NotNull
    private final ArrayList<Attachment> attachmentList;
    private final int position;

    public LaunchAttachmentEvent(@NotNull ArrayList<Attachment> attachmentList, int position) {
        // Only the list is checked; the position is taken as given, with no range check against
        // the list size.
        Intrinsics.checkNotNullParameter(attachmentList, "attachmentList");
        this.attachmentList = attachmentList;
        this.position = position;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LaunchAttachmentEvent)) {
            return false;
        }

        LaunchAttachmentEvent launchAttachmentEvent = (LaunchAttachmentEvent)other;
        if (!Intrinsics.areEqual(this.attachmentList, launchAttachmentEvent.attachmentList)) {
            return false;
        }

        return this.position == launchAttachmentEvent.position;
    }

    @NotNull
    @Override
    public String toString() {
        return "LaunchAttachmentEvent(attachmentList=" + this.attachmentList + ", position=" + this.position + ')';
    }

    @Override
    public int hashCode() {
        // Example: an empty list (hash 1) at position 2 gives 2 + 1 * 31 = 33.
        return Integer.hashCode(this.position) + this.attachmentList.hashCode() * 31;
    }
}
