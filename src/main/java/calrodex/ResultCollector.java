package calrodex;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Gathers the items of every JSON array fetched for one call into a single result array.
 */
public class ResultCollector {

    private final JSONArray results = new JSONArray();

    /**
     * Returns the urls the pattern matches in full, in their original order.
     */
    public List<String> filter(List<String> urls, Pattern pattern) {
        List<String> filtered = new ArrayList<>();
        if (urls != null) {
            for (String url : urls) {
                if (url != null && pattern.matcher(url).matches()) {
                    filtered.add(url);
                }
            }
        }
        return filtered;
    }

    public void add(JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            results.put(array.get(i));
        }
    }

    public JSONArray getResults() {
        return results;
    }
}
