/*
 * Provides the context with no elements as one shared instance, g, and the private constructor
 * keeps code outside the class from making more.
 */
package nm;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

/**
 * A context with no elements. Lookup returns null, minusKey and fold return this instance or the initial
 * value, and plus returns the other context.
 */
public final class EmptyCoroutineContext implements CoroutineContext, Serializable {
    @NotNull
    public static final EmptyCoroutineContext g = new EmptyCoroutineContext();

    private EmptyCoroutineContext() {
    }

    @Override
    @Nullable
    public <E extends CoroutineContext.Element> E get(@NotNull CoroutineContext.Key<E> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return null;
    }

    @Override
    @NotNull
    public CoroutineContext minusKey(@NotNull CoroutineContext.Key<?> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return this;
    }

    @Override
    public <R> R fold(R r, @NotNull Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        Intrinsics.checkNotNullParameter(operation, "operation");
        // With no elements the operation is never invoked, so the initial value comes back as is.
        return r;
    }

    @Override
    public int hashCode() {
        // Hash 0 stands for an empty set of elements. equals is inherited, so instances compare by
        // identity.
        return 0;
    }

    @Override
    @NotNull
    public CoroutineContext plus(@NotNull CoroutineContext context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // There is nothing to merge, so the other context comes back unchanged.
        return context;
    }

    @Override
    @NotNull
    public String toString() {
        return "EmptyCoroutineContext";
    }
}
