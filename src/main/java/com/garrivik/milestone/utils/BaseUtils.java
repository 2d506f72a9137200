package com.garrivik.milestone.utils;

import android.content.Context;

import app.config2.AppContext;

import org.jetbrains.annotations.NotNull;

/**
 * Base class for helpers, giving access to the application context.
 */
public abstract class BaseUtils {

    @ExcludeGenerated
    @NotNull
    public final Context getContext() {
        // Returns the context held by AppContext, not one tied to the caller.
        Context context = AppContext.getContext();
        return context;
    }

}
