/*
 * Gives Gson the generic type List<? extends BlockedBy> for list parsing.
 */
package json;

import com.google.gson.reflect.TypeToken;
import com.garrivik.milestone.models.BlockedBy;

import java.util.List;

public final class BlockedByListType extends TypeToken<List<? extends BlockedBy>> {
    BlockedByListType() {}
}
