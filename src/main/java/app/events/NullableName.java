/*
 * Holds one optional name string, set once in the constructor and read through its getter.
 */
package app.events;

import org.jetbrains.annotations.Nullable;

public final class NullableName {

    @Nullable
    private String name;

    public NullableName(@Nullable String name) {
        this.name = name;
    }

    @Nullable
    public final String getName() {
        return name;
    }
}
