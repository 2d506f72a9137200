/*
 * Drawable identifiers: one fixed literal, and two read from the generated R class.
 */
package app.res;

public final class DrawableIds {
    public static final int drawable0 = 2130837504;
    public static final int image_error = com.garrivik.milestone.R.drawable.image_error;
    public static final int image_placeholder = com.garrivik.milestone.R.drawable.image_placeholder;
}
