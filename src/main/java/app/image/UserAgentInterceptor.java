package app.image;

import java.io.IOException;

import mn.b0_2;
import mn.d0_2;
import mn.w_2;

import org.jetbrains.annotations.NotNull;

import app.util2.l_2;

public final class UserAgentInterceptor implements w_2 {
    @NotNull
    private final String userAgent;

    @NotNull
    @Override
    public d0_2 intercept(@NotNull w_2.a_2 chain) throws IOException {
        l_2.f(chain, "chain");
        // The value is fixed at construction and used for every request through this interceptor.
        b0_2 request = chain.i().h().e("User-Agent", userAgent).b();
        return chain.a(request);
    }

    public UserAgentInterceptor(@NotNull String userAgent) {
        l_2.f(userAgent, "userAgent");
        this.userAgent = userAgent;
    }

}
