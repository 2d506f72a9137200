/*
 * Holds a card's name, type and URL and carries them through an Android Parcel, so a list of cards
 * can travel inside an AppInfo.
 */
package com.garrivik.milestone.quick_action.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;

public class ActionCards implements Parcelable {
    String cardName, cardType, url;

    public ActionCards() {
    }
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    @NotNull
    public String toString() {
        return "ActionCards{" +
                "cardName='" + cardName + '\'' +
                ", cardType='" + cardType + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order cardName, cardType, url; the Parcel constructor reads in the same
        // order, and changing one side alone shifts every field.
        dest.writeString(this.cardName);
        dest.writeString(this.cardType);
        dest.writeString(this.url);
    }

    protected ActionCards(Parcel in) {
        this.cardName = in.readString();
        this.cardType = in.readString();
        this.url = in.readString();
    }

    /**
     * AppInfo uses this factory to rebuild its typed list of cards.
     */
    public static final Parcelable.Creator<ActionCards> CREATOR = new Parcelable.Creator<ActionCards>() {
        @Override
        public ActionCards createFromParcel(Parcel source) {
            return new ActionCards(source);
        }

        @Override
        public ActionCards[] newArray(int size) {
            return new ActionCards[size];
        }
    };
}
