/*
 * Captures the generic type of a list of scan responses so the JSON client can build a typed list
 * at runtime.
 */
package app.attachment2;

import com.google.gson.reflect.TypeToken;
import com.garrivik.milestone.models.AttachmentScanResponse;

import java.util.List;

public final class AttachmentScanListType extends TypeToken<List<? extends AttachmentScanResponse>> {
    AttachmentScanListType() {
    }
}
