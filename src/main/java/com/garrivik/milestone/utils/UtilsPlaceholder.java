/*
 * Declares an empty final class that has no members or behavior.
 */
package com.garrivik.milestone.utils;

public final class UtilsPlaceholder {
}
