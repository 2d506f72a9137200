/*
 * Event holding a single forAuth flag. The constructors give it a default of true when no value is
 * supplied, and equality and hashing depend only on that flag.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class OpenParentAppEvent {

    public OpenParentAppEvent(boolean forAuth) {
        super();
        this.forAuth = forAuth;
    }

    public OpenParentAppEvent(boolean forAuth, int mask, DefaultConstructorMarker marker) {
        // When bit 0 of the mask is set, the passed flag is ignored and true is used instead. The
        // no-arg constructor passes mask 1, so new OpenParentAppEvent() has forAuth true.
        this((mask & 1) != 0 ? true : forAuth);
    }

    public OpenParentAppEvent() {
        this(false, 1, null);
    }

    public final boolean getForAuth() {
        return this.forAuth;
    }

    @NotNull
    @Override
    public String toString() {
        return "OpenParentAppEvent(forAuth=" + this.forAuth + ')';
    }

    @Override
    public int hashCode() {
        // Maps true to 1 and false to 0; the next step leaves those two values unchanged.
        int result = this.forAuth ? 1 : 0;
        return result != 0 ? 1 : result;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) return true;
        if (!(other instanceof OpenParentAppEvent)) return false;
        OpenParentAppEvent that = (OpenParentAppEvent)other;
        if ((this.forAuth != that.forAuth)) return false;
        return true;
    }

    private final boolean forAuth;
}
