package nm;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import vm.p_2;

import kotlin.jvm.internal.Intrinsics;

/**
 * A context with no elements. Lookup returns null, e and f return this instance or the initial
 * value, and s returns the other context.
 */
public final class h_2 implements g_2, Serializable {
    @NotNull
    public static final h_2 g = new h_2();

    private h_2() {
    }

    @Override
    @Nullable
    public <E extends g_2.b_2> E a(@NotNull g_2.c_2<E> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return null;
    }

    @Override
    @NotNull
    public g_2 e(@NotNull g_2.c_2<?> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return this;
    }

    @Override
    public <R> R f(R r, @NotNull p_2<? super R, ? super g_2.b_2, ? extends R> operation) {
        Intrinsics.checkNotNullParameter(operation, "operation");
        return r;
    }

    @Override
    public int hashCode() {
        // Only the single instance g is created here, so a constant hash is consistent with
        // identity equality.
        return 0;
    }

    @Override
    @NotNull
    public g_2 s(@NotNull g_2 context) {
        // Combining with this context yields the other context unchanged, so g acts as the
        // identity.
        Intrinsics.checkNotNullParameter(context, "context");
        return context;
    }

    @Override
    @NotNull
    public String toString() {
        return "EmptyCoroutineContext";
    }
}
