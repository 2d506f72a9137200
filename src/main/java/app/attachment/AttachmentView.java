/*
 * Defines an abstract RelativeLayout base for attachment views, plus a callback interface that
 * reports the removal or selection of a given Attachment.
 */
package app.attachment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.garrivik.milestone.models.Attachment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public abstract class AttachmentView extends RelativeLayout {
    public AttachmentView(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        // Throws when context is null, before any subclass constructor code runs.
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public interface AttachmentListener {
        void onAttachmentRemoved(@NotNull Attachment attachment);

        void onAttachmentSelected(@NotNull Attachment attachment);
    }
}
