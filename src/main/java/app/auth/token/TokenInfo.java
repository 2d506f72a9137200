/*
 * Carries one auth token record: a numeric type plus nullable token, refresh token and session id
 * strings, all set once by the constructor. Only the type has a getter here.
 */
package app.auth.token;

import app.logger.ExcludeField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TokenInfo {

    @NotNull
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    /**
     * Each string field may be null; the constructor stores whatever it is given without checks.
     */
    @Nullable
    private String refreshToken;
    @Nullable
    private String sessionId;
    @ExcludeField
    private int type;
    @Nullable
    private String token;

    /**
     * Argument order is type, token, refresh token, session id, which differs from the field
     * declaration order, so callers must pass values in this order.
     */
    public TokenInfo(int type, @Nullable String token, @Nullable String refreshToken, @Nullable String sessionId) {
        this.type = type;
        this.token = token;
        this.refreshToken = refreshToken;
        this.sessionId = sessionId;
    }

    public final int getType() {
        return this.type;
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
