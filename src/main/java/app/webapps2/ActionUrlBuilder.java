package app.webapps2;

import android.content.Context;

import com.garrivik.milestone.core.spot.models.ActionsCookieParams;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.core.spot.models.Tokens;
import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.utils.WebAppUtils;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import app.prefs.SecurePrefs;

public final class ActionUrlBuilder {
    @NotNull
    public static final Companion Companion = new Companion();

    @NotNull
    public static StringBuilder buildNativeActionsUrl(@NotNull Context context) {
        return Companion.buildNativeActionsUrl(context);
    }

    @NotNull
    public static StringBuilder buildWorkflowActionsUrl(@NotNull Context context) {
        return Companion.buildWorkflowActionsUrl(context);
    }

    public static final class Companion {

        private Companion() {
        }

        @NotNull
        public final StringBuilder buildNativeActionsUrl(@NotNull Context context) {
            StringBuilder url = new StringBuilder();
            url.append("file:///" + WebAppBundleManager.Companion.getBundleDirectory(context));
            url.append("/actions/native/index.html");
            url.append("?uid=");
            url.append(WebAppUtils.Companion.getInstance().getURLEncodedString(UserRepository.Companion.getInstance().getUserId()));
            url.append("&cid=");
            url.append(WebAppUtils.Companion.getInstance().getURLEncodedString(CyroToUtilsMemoryCache.Companion.ensureInstance().getSpotId()));
            // The language comes from SecurePrefs under "language_key" and falls back to "en" when
            // unset; the workflow URL has no lang parameter.
            url.append("&lang=" + SecurePrefs.getString("language_key", "en"));

            Spot spot = CyroToUtilsMemoryCache.Companion.ensureInstance().getSpot();
            if (spot != null) {
                Tokens tokens = spot.getTokens();
                if (tokens != null) {
                    ActionsCookieParams actionsCookieParams = tokens.getActionCookieParams();
                    if (actionsCookieParams != null) {
                        Map<String, String> params = actionsCookieParams.getParams();
                        if (params != null) {
                            for (Map.Entry<String, String> entry : params.entrySet()) {
                                url.append("&");
                                url.append(entry.getKey());
                                url.append("=");
                                url.append(entry.getValue());
                            }
                        }
                    }
                }
            }
            return url;
        }

        @NotNull
        public final StringBuilder buildWorkflowActionsUrl(@NotNull Context context) {
            StringBuilder url = new StringBuilder();
            url.append("file:///" + WebAppBundleManager.Companion.getBundleDirectory(context));
            url.append("/actions/workflow/index.html");
            url.append("?uid=");
            url.append(WebAppUtils.Companion.getInstance().getURLEncodedString(UserRepository.Companion.getInstance().getUserId()));
            url.append("&cid=");
            url.append(WebAppUtils.Companion.getInstance().getURLEncodedString(CyroToUtilsMemoryCache.Companion.ensureInstance().getSpotId()));

            // Same cookie-param chain as the native builder; with params {a=1} the result ends in
            // ?uid=U&cid=C&a=1, with no lang.
            Spot spot = CyroToUtilsMemoryCache.Companion.ensureInstance().getSpot();
            if (spot != null) {
                Tokens tokens = spot.getTokens();
                if (tokens != null) {
                    ActionsCookieParams actionsCookieParams = tokens.getActionCookieParams();
                    if (actionsCookieParams != null) {
                        Map<String, String> params = actionsCookieParams.getParams();
                        if (params != null) {
                            for (Map.Entry<String, String> entry : params.entrySet()) {
                                url.append("&");
                                url.append(entry.getKey());
                                url.append("=");
                                url.append(entry.getValue());
                            }
                        }
                    }
                }
            }
            return url;
        }
    }
}
