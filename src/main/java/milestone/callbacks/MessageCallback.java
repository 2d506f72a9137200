/*
 * Attachment presenter that also receives a possibly null message.
 */
package milestone.callbacks;

import attachment.AttachmentPresenter;

import org.jetbrains.annotations.Nullable;

public interface MessageCallback extends AttachmentPresenter {

    void onMessage(@Nullable String message);
}
