/*
 * Holds five integer counts that Gson fills from the JSON keys "0" through "4", and carries them
 * across an Android Parcel. writeToParcel writes the five ints in field order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so the two must stay
 * in step. Getters, setters and toString expose the counts unchanged.
 */
package com.garrivik.milestone.teldevia.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public class Reaction implements Parcelable {

    /**
     * Gson matches these fields by the JSON keys "0" to "4", not by the field names; a key absent
     * from the JSON leaves its field at 0.
     */
    @SerializedName("0")
    int reaction0;

    @SerializedName("1")
    int reaction1;

    @SerializedName("2")
    int reaction2;

    @SerializedName("3")
    int reaction3;

    @SerializedName("4")
    int reaction4;

    /**
     * Reads in the same order writeToParcel writes; a new field needs a read here and a write
     * there at the same position, or every later value shifts.
     */
    protected Reaction(Parcel in) {
        reaction0 = in.readInt();
        reaction1 = in.readInt();
        reaction2 = in.readInt();
        reaction3 = in.readInt();
        reaction4 = in.readInt();
    }

    public static final Creator<Reaction> CREATOR = new Creator<Reaction>() {
        @Override
        public Reaction createFromParcel(Parcel in) {
            return new Reaction(in);
        }

        @Override
        public Reaction[] newArray(int size) {
            return new Reaction[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(reaction0);
        dest.writeInt(reaction1);
        dest.writeInt(reaction2);
        dest.writeInt(reaction3);
        dest.writeInt(reaction4);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public int getReaction0() {
        return reaction0;
    }

    public int getReaction1() {
        return reaction1;
    }

    public int getReaction2() {
        return reaction2;
    }

    public int getReaction3() {
        return reaction3;
    }

    public int getReaction4() {
        return reaction4;
    }

    public void setReaction0(int reaction0) {
        this.reaction0 = reaction0;
    }

    public void setReaction1(int reaction1) {
        this.reaction1 = reaction1;
    }

    public void setReaction2(int reaction2) {
        this.reaction2 = reaction2;
    }

    public void setReaction3(int reaction3) {
        this.reaction3 = reaction3;
    }

    public void setReaction4(int reaction4) {
        this.reaction4 = reaction4;
    }

    @NotNull
    @Override
    public String toString() {
        return "Reaction{" +
                "reaction0=" + reaction0 +
                ", reaction1=" + reaction1 +
                ", reaction2=" + reaction2 +
                ", reaction3=" + reaction3 +
                ", reaction4=" + reaction4 +
                '}';
    }
}
