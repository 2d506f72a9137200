package app.auth.token;

import org.jetbrains.annotations.NotNull;

import app.util2.g_2;

public final class CounterHolder {

    /**
     * EMPTY is a Companion with no members, not a CounterHolder with a zero count.
     */
    @NotNull
    public static final Companion EMPTY = new Companion((g_2) null);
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

        public /* synthetic */ Companion(g_2 defaultConstructorMarker) {
            this();
        }
    }
}
