/*
 * Declares an empty final class with no fields or methods.
 */
package com.garrivik.milestone.models;

public final class ModelsPlaceholder {}
