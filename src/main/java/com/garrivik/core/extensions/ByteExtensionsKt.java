/*
 * Shift and bitwise-and helpers that take byte and int operands in either order. Each one promotes
 * a byte to int with sign extension and returns an int.
 */
package com.garrivik.core.extensions;

public final class ByteExtensionsKt {
    public static final int shl(byte value, byte other) {
        return value << other;
    }

    public static final int shl(byte value, int other) {
        return value << other;
    }

    public static final int shl(int value, byte other) {
        return value << other;
    }

    /**
     * shr is an arithmetic shift, so shr((byte) -128, 1) gives -64.
     */
    public static final int shr(byte value, byte other) {
        return value >> other;
    }

    public static final int shr(byte value, int other) {
        return value >> other;
    }

    public static final int shr(int value, byte other) {
        return value >> other;
    }

    /**
     * Sign extension matters here: and((byte) -1, (byte) -1) gives -1, while and((byte) -1, 0xFF)
     * gives 255.
     */
    public static final int and(byte value, byte other) {
        return value & other;
    }

    public static final int and(byte value, int other) {
        return value & other;
    }

    public static final int and(int value, byte other) {
        return value & other;
    }
}
