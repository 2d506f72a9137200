/*
 * Gives Gson the generic type List<? extends ActionCards> at run time for list parsing.
 */
package json;

import com.google.gson.reflect.TypeToken;
import com.garrivik.milestone.quick_action.model.ActionCards;

import java.util.List;

public final class ActionCardsListType extends TypeToken<List<? extends ActionCards>> {
    ActionCardsListType() {}
}
