/*
 * Collects request parameters as a multimap from key to a list of values and renders them as a
 * URL-encoded query string. Every entry point routes the key through normalizeKey, so "url" and
 * "urls" share one list, and the values for a key keep their insertion order.
 */
package calrodex;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

class ApiParameters {
    /**
     * This is a raw HashMap, so the order of keys in the query string follows hash iteration
     * rather than insertion.
     */
    private Map<String, ArrayList<String>> values = new HashMap();

    public ApiParameters() {
    }

    /**
     * An unseen key gets a new empty list stored for it, so even a plain lookup adds the key. Such
     * an empty list later adds no pairs to the query string.
     */
    public ArrayList<String> getValues(String key) {
        key = normalizeKey(key);
        ArrayList<String> list = this.values.get(key);
        if (list == null) {
            list = new ArrayList();
            this.values.put(key, list);
        }

        return list;
    }

    public void add2(String key, String value) {
        key = normalizeKey(key);
        ArrayList<String> list = this.getValues(key);
        list.add(value);
    }

    public void addAll2(String key, Collection<String> values) {
        key = normalizeKey(key);
        ArrayList<String> list = this.getValues(key);
        list.addAll(values);
    }

    public String toQueryString() throws UnsupportedEncodingException {
        ArrayList<String> newList = new ArrayList();
        Iterator<Map.Entry<String, ArrayList<String>>> iterator = this.values.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, ArrayList<String>> entry = iterator.next();
            String key = entry.getKey();
            Iterator<String> valueIterator = entry.getValue().iterator();

            while (valueIterator.hasNext()) {
                String value = valueIterator.next();
                // Each value becomes its own pair with the key repeated. For example, key "url"
                // holding "a b" and "c" yields "urls=a+b&urls=c".
                newList.add(URLEncoder.encode(key, "utf-8") + "=" + URLEncoder.encode(value, "utf-8"));
            }
        }

        return CalrodexUtils.join(newList, "&");
    }

    private String normalizeKey(String key) {
        return "url".equals(key) ? "urls" : key;
    }

    public void addArray(String key, String[] values) {
        this.addAll2(key, Arrays.asList(values));
    }

    @Override
    @NotNull
    public String toString() {
        return "com.calrodex.api.ApiParameters[" + this.values + "]";
    }
}
