/*
 * Holds one debug switch, DEBUG, which is always false.
 */
package app.config;

/**
 * Global debug switch.
 */
public final class BuildFlags {

    public static final boolean DEBUG;

    static {
        // Set in a static block, so DEBUG is not a compile-time constant and other classes read it
        // at run time.
        DEBUG = false;
    }
}
