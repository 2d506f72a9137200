package app.image;

import com.garrivik.milestone.utils.ObjectHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.prefs.AppSettings;

import km.n_2;

import mn.b0_2;
import mn.d0_2;
import mn.w_2;

import org.jetbrains.annotations.NotNull;

import app.util2.l_2;

/**
 * Adds the stored Cloud CDN cookie to each request. When no cookie is stored, the request passes
 * on unchanged.
 */
public final class CloudCdnCookieInterceptor implements w_2 {
    @NotNull
    @Override
    public d0_2 intercept(@NotNull w_2.a_2 chain) throws IOException {
        l_2.f(chain, "chain");

        String cookie = AppSettings.getCloudCdnCookie();
        b0_2 request = chain.i();
        Map<String, String> headers = new HashMap<>();
        if (ObjectHelper.isNotEmpty(cookie)) {
            headers.put("Cookie", "Cloud-CDN-Cookie=" + cookie);
            // The map only ever holds the single Cookie entry put above.
            return chain.a(request.h().e((String) n_2.E(headers.keySet()), (String) n_2.E(headers.values())).b());

        } else {
            return chain.a(request);
        }
    }

}
