/*
 * Builds one T from the creator on the first getInstance call and returns that same object
 * afterwards. It uses double-checked locking on the holder, with a volatile field, so other
 * threads see a fully assigned instance. After clearInstance, the next call runs the creator
 * again.
 */
package com.garrivik.core.utils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

public class SingletonHolder<T> {
    @Nullable
    private Function0<? extends T> creator;
    @Nullable
    private volatile T instance;

    public SingletonHolder(@NotNull Function0<? extends T> creator) {
        this.creator = creator;
    }

    @NotNull
    public final T getInstance() {
        // Reading the volatile field once into a local means the null check and the return use the
        // same value.
        T i = this.instance;
        if (i != null) {
            return i;
        } else {
            Object lock = this;
            synchronized (lock) {
                Object i2 = this.instance;
                if (i2 == null) {
                    Function0 c = this.creator;
                    Intrinsics.checkNotNull(c);
                    
                    i2 = c.invoke();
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
