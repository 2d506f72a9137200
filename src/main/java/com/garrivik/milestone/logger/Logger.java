/*
 * Static front end over android.util.Log that writes only when
 * BaseApplication.userAgentProvider.isLoggingEnabled() returns true, checked again on every call.
 * Several public methods are plain aliases of one another. The variants without a tag build one
 * from the calling method's stack frame. Debug and info output is cut into pieces of at most 4000
 * characters.
 */
package com.garrivik.milestone.logger;

import android.util.Log;

import com.garrivik.milestone.BaseApplication;

public final class Logger {
    private Logger() {
    }

    /**
     * Keeps the text after the last dot: "com.a.Foo" gives "Foo". With no dot, lastIndexOf returns
     * -1 and the whole string is kept.
     */
    private static String simpleClassName(final String className) {
        return className.substring(className.lastIndexOf('.') + 1);
    }

    private static String callerTag() {
        // The index counts a fixed number of frames up from this method, so it names the right
        // caller only when a public method here calls callerTag directly; an extra wrapper method
        // in between would shift the tag onto the wrong frame.
        final StackTraceElement caller = Thread.currentThread().getStackTrace()[4]; // frame of the code that called into this logger
        // Gives tags such as "Foo:onCreate() ", ending in a space.
        final String tag = simpleClassName(caller.getClassName()) + ":" + caller.getMethodName() + "() ";
        return tag;
    }

    public static void debugCaller(String message) {
        debugChunked(callerTag(), message);
    }

    public static void debug(String message) {
        debugChunked(callerTag(), message);
    }

    public static void logDebugCaller(String message) {
        debugChunked(callerTag(), message);
    }

    public static void d(String tag, String message) {
        debugChunked(tag, message);
    }

    public static void logChunked(String tag, String message) {
        debugChunked(tag, message);
    }

    public static void logDebugChunked(String tag, String message) {
        debugChunked(tag, message);
    }

    /**
     * A 9000-character message is written as three entries of 4000, 4000 and 1000 characters. The
     * recursion goes one level deeper for each 4000-character piece, and the enabled flag is
     * checked again at every level.
     */
    public static void debugChunked(String tag, String message) {
        if (BaseApplication.userAgentProvider.isLoggingEnabled()) {
            if (message.length() > 4000) {
                Log.d(tag, message.substring(0, 4000));
                debugChunked(tag, message.substring(4000));
            } else {
                Log.d(tag, message);
            }
        }
    }

    public static void errorCaller(String message) {
        error(callerTag(), message);
    }

    public static void error(String tag, String message) {
        if (BaseApplication.userAgentProvider.isLoggingEnabled()) {
            Log.e(tag, message);
        }
    }

    public static void errorWithThrowable(String tag, String message, Throwable throwable) {
        if (BaseApplication.userAgentProvider.isLoggingEnabled()) {
            Log.e(tag, message, throwable);
        }
    }

    public static void e(String tag, String message, Throwable throwable) {
        errorWithThrowable(tag, message, throwable);
    }

    public static void errorThrowable(Throwable throwable) {
        // The exception's message becomes the log text, and the full throwable is passed alongside
        // it.
        errorWithThrowable(callerTag(), throwable.getMessage(), throwable);
    }

    public static void infoCaller(String message) {
        infoChunked(callerTag(), message);
    }

    public static void i(String message) {
        infoChunked(callerTag(), message);
    }

    public static void info(String tag, String message) {
        infoChunked(tag, message);
    }

    public static void infoChunked(String tag, String message) {
        if (BaseApplication.userAgentProvider.isLoggingEnabled()) {
            if (message.length() > 4000) {
                Log.i(tag, message.substring(0, 4000));
                infoChunked(tag, message.substring(4000));
            } else {
                Log.i(tag, message);
            }
        }
    }

    public static void warn(String tag, String message) {
        if (BaseApplication.userAgentProvider.isLoggingEnabled()) {
            Log.w(tag, message);
        }
    }


    public static void warnWithThrowable(String tag, String message, Throwable throwable) {
        if (BaseApplication.userAgentProvider.isLoggingEnabled()) {
            Log.w(tag, message, throwable);
        }
    }

    public static void debugWithCaller(String message) {
       debugChunked(callerTag(), message);
    }
}
