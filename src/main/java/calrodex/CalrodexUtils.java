/*
 * Static helpers for CalrodexApi: a GET that attaches headers and returns the response body as a
 * string, and a join used to build query strings.
 */
package calrodex;

import com.garrivik.milestone.logger.SCLogsManager;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class CalrodexUtils {
    public static String fetch(DefaultHttpClient httpClient, ResponseHandler<String> responseHandler, String url, Map<String, String> headers) {
        // The query string carries the API key, so it is left out of the log
        int queryStart = url == null ? -1 : url.indexOf('?');
        String loggedUrl = queryStart >= 0 ? url.substring(0, queryStart) : url;
        SCLogsManager.getInstance().infoCaller("calling  >> " + loggedUrl);
        HttpGet request = new HttpGet(url);
        Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            request.addHeader(entry.getKey(), entry.getValue());
        }

        // The response stays null when execute throws IOException. BasicResponseHandler also
        // raises that for error statuses, so callers get null after a logged warning rather than
        // an exception.
        String response = null;

        try {
            response = httpClient.execute(request, responseHandler);
        } catch (IOException e) {
            SCLogsManager.getInstance().warnThrowable(e);
        }

        return response;
    }

    /**
     * Requires at least one element. The loop appends all but the last element, each followed by
     * the separator, and then the last is appended alone. So ["a=1","b=2"] with "&" gives
     * "a=1&b=2", while an empty list fails at data.get(-1).
     */
    public static String join(List<String> data, String seperator) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < data.size() - 1; ++i) {
            sb.append(data.get(i));
            sb.append(seperator);
        }

        sb.append(data.get(data.size() - 1));
        return sb.toString();
    }
}
