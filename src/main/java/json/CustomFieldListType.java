package json;

import com.google.gson.reflect.TypeToken;
import com.garrivik.milestone.core.spot.models.CustomFieldDetails;

import java.util.List;

/**
 * Keeps the element type at runtime so Gson builds CustomFieldDetails objects, not maps.
 */
public final class CustomFieldListType extends TypeToken<List<? extends CustomFieldDetails>> {
    CustomFieldListType() {}
}
