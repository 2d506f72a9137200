/*
 * Integer resource identifiers: three fixed literals, and two animation entries taken from the
 * generated R class.
 */
package app.res;

public final class AttrIds {
    public static final int attr45 = 2130772013;
    public static final int attr46 = 2130772014;
    public static final int attr49 = 2130772017;
    public static final int enterAnim = com.garrivik.milestone.R.anim.enterAnim;
    public static final int exitAnim = com.garrivik.milestone.R.anim.exitAnim;
}
