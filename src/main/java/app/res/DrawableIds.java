package app.res;

/**
 * drawable0 equals 2130837504 with nothing added, so its suffix 0 matches its value.
 */
public final class DrawableIds {
    public static final int drawable0 = 2130837504;
}
