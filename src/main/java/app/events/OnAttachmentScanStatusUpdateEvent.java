/*
 * Event describing one attachment's scan status: the owning post id, the attachment id, its index
 * and the attachment count, plus its url and snapshot url. No equals is defined, so two events
 * compare by identity, and every field is final and fixed once the constructor finishes.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.Intrinsics;

public final class OnAttachmentScanStatusUpdateEvent {
    @NotNull
    private final String postId;
    @NotNull
    private final String attachmentId;
    /**
     * No check ties this to attachmentCount, so an index at or above the count, or a negative one,
     * is stored unchanged.
     */
    private final int attachmentIndex;
    /**
     * Taken as given; zero or negative counts are not rejected.
     */
    private final int attachmentCount;
    @NotNull
    private final String attachmentUrl;
    @NotNull
    private final String snapshotUrl;


    /**
     * All four strings must be non-null. Each passes with its name to Intrinsics.checkNotNullParameter before any field is
     * set.
     */
    public OnAttachmentScanStatusUpdateEvent(@NotNull String postId, @NotNull String attachmentId, int attachmentIndex, int attachmentCount, @NotNull String attachmentUrl, @NotNull String snapshotUrl) {
        super();
        Intrinsics.checkNotNullParameter(postId, "postId");
        Intrinsics.checkNotNullParameter(attachmentId, "attachmentId");
        Intrinsics.checkNotNullParameter(attachmentUrl, "attachmentUrl");
        Intrinsics.checkNotNullParameter(snapshotUrl, "snapshotUrl");

        // Each string is kept as the same reference the caller passed, with no copy.
        this.postId = postId;
        this.attachmentId = attachmentId;
        this.attachmentIndex = attachmentIndex;
        this.attachmentCount = attachmentCount;
        this.attachmentUrl = attachmentUrl;
        this.snapshotUrl = snapshotUrl;
    }

    @NotNull
    public final String getAttachmentId() {
        return attachmentId;
    }

    @NotNull
    public final String getAttachmentUrl() {
        return attachmentUrl;
    }

    public final int getAttachmentIndex() {
        return attachmentIndex;
    }

    @NotNull
    public final String getPostId() {
        return postId;
    }

    @NotNull
    public final String getSnapshotUrl() {
        return snapshotUrl;
    }

    public final int getAttachmentCount() {
        return attachmentCount;
    }
}
