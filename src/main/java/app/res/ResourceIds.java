/*
 * String resource identifiers: one fixed literal, and four taken from the generated R class.
 */
package app.res;

public final class ResourceIds {
    /**
     * This is a literal, so unlike the fields below it does not change when R is regenerated.
     */
    public static final int resource5 = 2131034117;
    public static final int downloadingFileMessage = com.garrivik.milestone.R.string.downloadingFileMessage;
    public static final int emptyExploreGroups = com.garrivik.milestone.R.string.emptyExploreGroups;
    public static final int genericErrorMessage = com.garrivik.milestone.R.string.genericErrorMessage;
    public static final int noNetworkMessage = com.garrivik.milestone.R.string.noNetworkMessage;
}
