/*
 * Gives Gson the type String[] for array parsing.
 */
package json;

import com.google.gson.reflect.TypeToken;

public final class StringArrayType extends TypeToken<String[]> {
    StringArrayType() {}
}
