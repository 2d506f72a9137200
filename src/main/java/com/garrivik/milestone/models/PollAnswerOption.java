/*
 * Holds one answer choice of a poll: its id, display text, vote count and a selection flag. Gson
 * reads it from JSON, and it is passed between Android components as a Parcelable. Poll writes and
 * reads lists of these through CREATOR. writeToParcel and the Parcel constructor share the order
 * id, text, count, selected flag, and both must change together.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PollAnswerOption implements Parcelable {
    @NotNull
    public static final CREATOR CREATOR = new CREATOR(null);

    @SerializedName("_id")
    @NotNull
    private String id = "";

    @SerializedName("text")
    @NotNull
    private String text = "";

    @SerializedName("count")
    private int count = 0;

    /**
     * Defaults to false and is parceled as one byte, 1 for true and 0 for false.
     */
    private boolean isSelected;

    public PollAnswerOption() {}

    @Override
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(id);
        parcel.writeString(text);
        parcel.writeInt(count);
        parcel.writeByte(isSelected ? (byte) 1 : (byte) 0);
    }

    public static final class CREATOR implements Parcelable.Creator<PollAnswerOption> {
        @NotNull
        @Override
        public PollAnswerOption createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new PollAnswerOption(parcel);
        }

        @NotNull
        @Override
        public PollAnswerOption[] newArray(int size) {
            return new PollAnswerOption[size];
        }

        private CREATOR() {}

        /**
         * The marker argument is ignored; it only gives the static CREATOR field a callable
         * constructor while the no-arg one stays private.
         */
        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }
    }

    public PollAnswerOption(@NotNull Parcel parcel) {
        // Calling this() first runs the field initializers before the parcel values replace them.
        this();
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        String readId = parcel.readString();
        // Null strings read from the parcel become empty strings, so getId and getText never
        // return null.
        this.id = readId == null ? "" : readId;
        String readText = parcel.readString();
        this.text = readText == null ? "" : readText;
        this.count = parcel.readInt();
        this.isSelected = parcel.readByte() != 0;
    }

    @NotNull
    public final String getId() {
        return this.id;
    }

    public final void setId(@NotNull String id) {
        Intrinsics.checkNotNullParameter(id, "<set-?>");
        this.id = id;
    }

    @NotNull
    public final String getText() {
        return this.text;
    }

    public final void setText(@NotNull String text) {
        Intrinsics.checkNotNullParameter(text, "<set-?>");
        this.text = text;
    }

    public final int getCount() {
        return this.count;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final boolean isSelected() {
        return this.isSelected;
    }

    public final void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
