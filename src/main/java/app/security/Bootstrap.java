/*
 * Loading the class runs initialize once through the static block, which turns any
 * GeneralSecurityException into an ExceptionInInitializerError so the class fails to load.
 * initialize always calls ChatPresenter.register, then calls
 * ActivityListStateManager.register(true) unless RestrictedMode reports enabled.
 */
package app.security;

import crypto.KeyConfig;

import java.security.GeneralSecurityException;

import policy.RestrictedMode;

public final class Bootstrap {
    public static final String userAgent = new ActivityListStateManager().getTypeName();
    @Deprecated
    public static final KeyConfig defaultKeyTemplate = KeyConfig.getDefaultInstance();
    @Deprecated
    public static final KeyConfig rawKeyTemplate = KeyConfig.getDefaultInstance();

    static {
        try {
            initialize();
        } catch (GeneralSecurityException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public static void initialize() throws GeneralSecurityException {
        ChatPresenter.register();

        // In restricted mode only the first registration happens.
        if (RestrictedMode.isEnabled()) {
            return;
        }
        ActivityListStateManager.register(true);
    }
}
