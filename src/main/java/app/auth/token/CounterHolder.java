/*
 * Wraps a single int count fixed at construction and read back through getCount; nothing in the
 * class changes it afterwards.
 */
package app.auth.token;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CounterHolder {

    @NotNull
    public static final Companion EMPTY = new Companion((DefaultConstructorMarker) null);
    /**
     * Set only by the constructor and never written again, so the value is read-only from outside.
     */
    private int count;

    public CounterHolder(int count) {
        this.count = count;
    }

    public final int getCount() {
        return this.count;
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
