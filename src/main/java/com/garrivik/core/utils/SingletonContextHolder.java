package com.garrivik.core.utils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

/**
 * Lazily builds one T from the argument given on the first call; later arguments are ignored
 * until clearInstance drops it, and the next call builds a new one.
 */
public class SingletonContextHolder<T, A> {
    @Nullable
    private Function1<? super A, ? extends T> creator;
    @Nullable
    private volatile T instance;

    public SingletonContextHolder(@NotNull Function1<? super A, ? extends T> creator) {
        this.creator = creator;
    }

    @NotNull
    public final T getInstance(A arg) {
        // The fast path reads the volatile field once without locking; volatile guarantees a
        // non-null read sees a fully built instance.
        T i = this.instance;
        if (i != null) {
            return i;
        } else {
            Object lock = this;
            synchronized (lock) {
                // Re-checked under the lock so two racing first callers cannot both run the
                // creator.
                Object i2 = this.instance;
                if (i2 == null) {
                    Function1 c = this.creator;
                    Intrinsics.checkNotNull(c);

                    i2 = c.invoke(arg);
                    this.instance = (T) i2;
                }

                return (T) i2;
            }
        }
    }

    public final void clearInstance() {
        instance = null;
    }
}
