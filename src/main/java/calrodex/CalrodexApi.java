/*
 * Wraps an HTTP JSON API client. requestOembed goes through fetchJson, which flattens a loose
 * parameter map into ApiParameters and appends the key. It then builds a GET URL, fetches it
 * through CalrodexUtils with this object's headers, and parses the body as a JSONArray. The HTTP
 * client and response handler are created once and reused across calls.
 */
package calrodex;

import com.garrivik.milestone.logger.SCLogsManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.http.client.ResponseHandler;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;

public class CalrodexApi {
    private String key;
    private String host;
    private String userAgent;
    private DefaultHttpClient httpClient;
    private ResponseHandler<String> responseHandler;

    /**
     * A null userAgent or key aborts construction with a RuntimeException, and a null host is
     * replaced by the default. The client and handler are created eagerly, so later calls reuse
     * them.
     */
    public CalrodexApi(String userAgent, String key, String host) {
        this.userAgent = userAgent;
        this.key = key;
        this.host = host;

        if (userAgent == null) {
            throw new RuntimeException("You must specify a userAgent when constructing an Api object");
        }

        if (key == null) {
            throw new RuntimeException("You must specify a key when constructing an Api object");
        }

        if (host == null) {
            this.host = "https://api.embed.ly";
        }

        getHttpClient();
        getResponseHandler();
    }

    private JSONArray fetchJson(String version, String apiMethod, Map<String, Object> parametersMap) {
        ResultCollector collection = new ResultCollector();
        try {
            ApiParameters parameters = new ApiParameters();
            // The value's type decides the flattening: a String[] or Collection adds one value per
            // element, and anything else adds its toString(). A null value reaches toString() and
            // throws NullPointerException.
            for (Iterator<Map.Entry<String, Object>> iterator = parametersMap.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<String, Object> entry = iterator.next();
                if (entry.getValue() instanceof String[]) {
                    parameters.addArray(entry.getKey(), (String[]) entry.getValue());
                } else if (entry.getValue() instanceof Collection) {
                    try {
                        parameters.addAll2(entry.getKey(), (Collection) entry.getValue());
                    } catch (Exception e) {
                        parameters.add2(entry.getKey(), entry.getValue().toString());
                    }
                } else {
                    parameters.add2(entry.getKey(), entry.getValue().toString());
                }
            }

            // getValues inserts an empty "urls" list when none was given, so urls is never null
            // here. Entries passed as either "url" or "urls" land in this list.
            ArrayList<String> urls = parameters.getValues("urls");
            parameters.add2("key", this.key);
            List<String> filteredUrls = collection.filter(urls, Pattern.compile(".*"));
            // With no URLs, no request is made and the collector's results are returned as they
            // are. For example, version "1" and method "oembed" give host + "/1/oembed?" followed
            // by the encoded pairs, key included, in hash order.
            if (filteredUrls.size() > 0) {
                String url = this.host + "/" + version + "/" + apiMethod + "?" + parameters.toQueryString();
                String results = CalrodexUtils.fetch(getHttpClient(), getResponseHandler(), url, this.buildHeaders());
                collection.add(new JSONArray(results));
            }

            return collection.getResults();
        } catch (JSONException e) {
            SCLogsManager.getInstance().errorThrowable(e);
            throw new RuntimeException("Failed to parse JSON in response", e);
        } catch (UnsupportedEncodingException e) {
            SCLogsManager.getInstance().errorThrowable(e);
            throw new RuntimeException("Parameters couldn't be encoded with utf-8 or HTTP call failed", e);
        }
    }

    /**
     * A new map is built on each call, and fetch copies each entry onto the request as a header.
     */
    private Map<String, String> buildHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("User-Agent", this.userAgent);
        headers.put("X-Calrodex-Client", "calrodex-java-0.1.1");
        return headers;
    }

    private DefaultHttpClient getHttpClient() {
        if (this.httpClient == null) {
            this.httpClient = new DefaultHttpClient();
        }

        return this.httpClient;
    }

    private ResponseHandler<String> getResponseHandler() {
        if (this.responseHandler == null) {
            this.responseHandler = new BasicResponseHandler();
        }

        return this.responseHandler;
    }

    public JSONArray requestOembed(Map<String, Object> parameters) {
        return this.fetchJson("1", "oembed", parameters);
    }

    @Override
    @NotNull
    public String toString() {
        return "com.calrodex.api.Api[key=" + this.key + ",host=" + this.host + ",userAgent=" + this.userAgent + "]";
    }
}
