/*
 * Gives Gson the generic type List<? extends Attachment> for list parsing.
 */
package json;

import com.google.gson.reflect.TypeToken;
import com.garrivik.milestone.models.Attachment;

import java.util.List;

public final class AttachmentListType extends TypeToken<List<? extends Attachment>> {
    AttachmentListType() {}
}
