/*
 * Callback that receives one loaded page of web apps along with its filter string.
 */
package app.listeners;

import com.garrivik.milestone.core.webapps.model.WebAppInfo;

import java.util.List;

public interface WebAppListListener {
    void onWebAppsLoaded(List<WebAppInfo> webApps, int pageNumber, String filterString);
}
