/*
 * Provides one shared instance, created when the class is initialised. The private constructor
 * stops other code from creating more.
 */
package app.events;

import org.jetbrains.annotations.NotNull;

public final class SharedInstanceHolder {
    @NotNull
    public static final SharedInstanceHolder INSTANCE;

    static {
        SharedInstanceHolder instance = new SharedInstanceHolder();
        INSTANCE = instance;
    }

    private SharedInstanceHolder() {
    }
}
