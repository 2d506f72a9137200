/*
 * Gives Gson the generic type List<? extends WebAppInfo> for list parsing.
 */
package json;

import com.google.gson.reflect.TypeToken;
import com.garrivik.milestone.core.webapps.model.WebAppInfo;

import java.util.List;

public final class WebAppInfoListType extends TypeToken<List<? extends WebAppInfo>> {
    WebAppInfoListType() {}
}
