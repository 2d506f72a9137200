package com.garrivik.milestone.views.custom.mentions.interfaces;

import android.os.Parcelable;

/**
 * Extends Parcelable, so every implementation must also provide writeToParcel and
 * describeContents.
 */
public interface Suggestible extends Parcelable {
    /**
     * This is the primary text of the suggestible item.
     *
     * @return primary text of each suggestible item
     */
    String getSuggestiblePrimaryText();

    /**
     * This is the id of the suggestible item
     *
     * @return id of each suggestible item
     */
    int getSuggestibleId();
}
