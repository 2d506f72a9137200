/*
 * Gives Gson the generic type List<? extends String> for list parsing.
 */
package json;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class StringListType extends TypeToken<List<? extends String>> {
    StringListType() {}
}
