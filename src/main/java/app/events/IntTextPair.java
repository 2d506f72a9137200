/*
 * Pairs an int count with an optional label, both fixed in the constructor and exposed through
 * getters only.
 */
package app.events;

import org.jetbrains.annotations.Nullable;

public final class IntTextPair {

    private int count;
    @Nullable
    private String label;

    public IntTextPair(int count, @Nullable String label) {
        this.count = count;
        this.label = label;
    }

    public final int getCount() {
        return count;
    }

    @Nullable
    public final String getLabel() {
        return label;
    }
}
