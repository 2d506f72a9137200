/*
 * Checks GsonHelper: a typed read keeps its generic list type, null input gives null, and a
 * truncated array raises Gson's JsonSyntaxException rather than returning a partial result.
 */
package json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Arrays;

import org.junit.Test;

public class GsonHelperTest {

    private final GsonHelper helper = new GsonHelper(new Gson());

    @Test
    public void readsTypedListAndPassesNullThrough() {
        assertEquals(Arrays.asList("a", "b"), helper.fromJsonType("[\"a\",\"b\"]", new StringListType().getType()));
        assertNull(helper.fromJson(null, String.class));
    }

    @Test(expected = JsonSyntaxException.class)
    public void malformedJsonThrows() {
        helper.fromJsonType("[\"a\",", new StringListType().getType());
    }
}
