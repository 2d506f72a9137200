package app.res;

/**
 * The suffix again tracks the value: resource5 = 2131034112 + 5 = 2131034117.
 */
public final class ResourceIds {
    public static final int resource5 = 2131034117;
}
