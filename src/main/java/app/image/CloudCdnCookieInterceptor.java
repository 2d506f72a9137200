/*
 * OkHttp interceptor that adds a Cookie header built from the Cloud CDN cookie in AppSettings when
 * that value is non-empty, and otherwise passes the request on unchanged.
 */
package app.image;

import com.garrivik.milestone.utils.ObjectHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.prefs.AppSettings;

import kotlin.collections.CollectionsKt;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class CloudCdnCookieInterceptor implements Interceptor {
    @NotNull
    @Override
    public Response intercept(@NotNull Interceptor.Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");

        // The cookie is read on every request, so a value changed in settings applies to the next
        // call.
        String cookie = AppSettings.getCloudCdnCookie();
        Request request = chain.request();
        Map<String, String> headers = new HashMap<>();
        if (ObjectHelper.isNotEmpty(cookie)) {
            headers.put("Cookie", "Cloud-CDN-Cookie=" + cookie);
            // The map holds exactly one entry, so both first calls read the same Cookie pair.
            // header() replaces any Cookie header already on the request.
            return chain.proceed(request.newBuilder().header(CollectionsKt.first(headers.keySet()), CollectionsKt.first(headers.values())).build());

        } else {
            return chain.proceed(request);
        }
    }

}
