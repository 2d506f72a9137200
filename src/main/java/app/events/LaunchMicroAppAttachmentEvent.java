/*
 * Event carrying a list of attachments, a position in it and a flag marking downloads as disabled;
 * all three decide equality, hash and text form.
 */
package app.events;

import com.garrivik.milestone.models.Attachment;

import java.util.ArrayList;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class LaunchMicroAppAttachmentEvent {
    @NotNull
    private final ArrayList<Attachment> attachments;
    private final int position;
    private final boolean downloadDisabled;

    public LaunchMicroAppAttachmentEvent(@NotNull ArrayList<Attachment> attachmentList, int position, boolean downloadDisabled) {
        Intrinsics.checkNotNullParameter(attachmentList, "attachmentList");
        // The list arrives as attachmentList and is stored in attachments by reference with no
        // copy; toString still prints it under the attachmentList label.
        attachments = attachmentList;
        // position is not checked against the list size, so a negative index or one past the end
        // is stored as given.
        this.position = position;
        this.downloadDisabled = downloadDisabled;
    }

    @NotNull
    public final ArrayList<Attachment> getAttachments() {
        return attachments;
    }

    public final boolean isDownloadDisabled() {
        return downloadDisabled;
    }

    public final int getPosition() {
        return position;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof LaunchMicroAppAttachmentEvent)) return false;
        LaunchMicroAppAttachmentEvent that = (LaunchMicroAppAttachmentEvent) o;
        if (!Objects.equals(attachments, that.attachments)) return false;
        if (position != that.position) return false;
        return downloadDisabled == that.downloadDisabled;
    }

    @Override
    public int hashCode() {
        int result = attachments.hashCode();
        result = 31 * result + Integer.hashCode(position);
        // For example, list hash 7, position 0 and downloads disabled give 31 × (31 × 7 + 0) + 1 =
        // 6728.
        result = 31 * result + (downloadDisabled ? 1 : 0);
        return result;
    }

    @NotNull
    @Override
    public String toString() {
        return "LaunchMicroAppAttachmentEvent(attachmentList=" + attachments + ", position=" + position + ", downloadDisabled=" + downloadDisabled + ")";
    }
}
