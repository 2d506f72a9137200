package nm;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import vm.p_2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds its key. The methods a, e, f and s pass this element on to g_2.b_2.a_2.
 */
public abstract class a_2 implements g_2.b_2 {

    @NotNull private final g_2.c_2<?> g;

    public a_2(@NotNull g_2.c_2<?> key) {
        // The key is checked for null at construction, so getKey never returns null.
        Intrinsics.checkNotNullParameter(key, "key");
        this.g = key;
    }

    @Override
    @Nullable
    public <E extends g_2.b_2> E a(@NotNull g_2.c_2<E> key) {
        return g_2.b_2.a_2.b(this, key);
    }

    @Override
    @NotNull
    public g_2 e(@NotNull g_2.c_2<?> key) {
        return g_2.b_2.a_2.c(this, key);
    }

    @Override
    public <R> R f(R r, @NotNull p_2<? super R, ? super g_2.b_2, ? extends R> operation) {
        return g_2.b_2.a_2.a(this, r, operation);
    }

    @Override
    @NotNull
    public g_2.c_2<?> getKey() {
        return g;
    }


    @Override
    @NotNull
    public g_2 s(@NotNull g_2 context) {
        return g_2.b_2.a_2.d(this, context);
    }
}
