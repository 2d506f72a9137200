package json;

import com.google.gson.reflect.TypeToken;
import com.garrivik.milestone.models.CustomUserdetails;

import java.util.List;

/**
 * Keeps the element type at runtime so Gson builds CustomUserdetails objects, not maps.
 */
public final class CustomUserdetailsListType extends TypeToken<List<? extends CustomUserdetails>> {
    CustomUserdetailsListType() {}
}
