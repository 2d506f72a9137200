/*
 * Holds one poll's data as decoded from JSON by Gson, using the serialized name on each field, and
 * carries it between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * must handle fields in the same order: id, end date, type, answer options, the two flags, then
 * the user's answers. Answer options are nested parcels built through PollAnswerOption's CREATOR.
 * The nullable Booleans are reduced to single bytes on the way out, so a null flag does not
 * survive a round trip.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Poll implements Parcelable {
    /**
     * Android uses this to rebuild a Poll from a parcel; the null argument only selects the public
     * marker constructor.
     */
    @NotNull
    public static final CREATOR CREATOR = new CREATOR(null);

    /**
     * These defaults apply to any instance made with the no-arg constructor, including the one the
     * Parcel constructor starts from.
     */
    @SerializedName("_id")
    @NotNull
    private String id = "";

    @SerializedName("type")
    @NotNull
    private String pollType = "";

    @SerializedName("answerOptions")
    @Nullable
    private List<PollAnswerOption> answerOptions = new ArrayList<>();

    @SerializedName("isActive")
    @Nullable
    private Boolean isActive = false;

    @SerializedName("participated")
    @Nullable
    private Boolean participated = false;

    @SerializedName("endDate")
    @Nullable
    private Date endDate;

    @SerializedName("_userPollAnswer")
    @Nullable
    private List<String> userPollAnswers;

    public Poll() {}

    @Override
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(id);
        // A null end date is written as -1, and the reader maps -1 back to null; any other date
        // travels as epoch milliseconds.
        parcel.writeLong(endDate != null ? endDate.getTime() : -1L);
        parcel.writeString(pollType);
        parcel.writeTypedList(answerOptions);
        // areEqual against true turns both false and null into 0, so a null flag reads back as
        // false, not null.
        parcel.writeByte((byte) (Intrinsics.areEqual(isActive, (Object) true) ? 1 : 0));
        parcel.writeByte((byte) (Intrinsics.areEqual(participated, (Object) true) ? 1 : 0));
        // A null list is written so that createStringArrayList returns null on the reading side.
        parcel.writeStringList(userPollAnswers);
    }

    public static final class CREATOR implements Parcelable.Creator<Poll> {
        @NotNull
        @Override
        public Poll createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new Poll(parcel);
        }

        @NotNull
        @Override
        public Poll[] newArray(int size) {
            return new Poll[size];
        }

        private CREATOR() {}

        /**
         * The marker argument is ignored; this constructor only lets the static CREATOR field be
         * built while the no-arg constructor stays private.
         */
        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }
    }

    public Poll(@NotNull Parcel parcel) {
        // Calling this() first runs the field initializers; every field is then overwritten from
        // the parcel in write order.
        this();
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        String readId = parcel.readString();
        // A null id string becomes an empty string, which keeps getId's non-null contract.
        this.id = readId == null ? "" : readId;
        long readLong = parcel.readLong();
        this.endDate = readLong == -1 ? null : new Date(readLong);
        String readPollType = parcel.readString();
        this.pollType = readPollType == null ? "" : readPollType;
        this.answerOptions = parcel.createTypedArrayList(PollAnswerOption.CREATOR);
        this.isActive = parcel.readByte() != 0;
        this.participated = parcel.readByte() != 0;
        this.userPollAnswers = parcel.createStringArrayList();
    }

    @Nullable
    public final Boolean isActive() {
        return this.isActive;
    }

    @Nullable
    public final List<PollAnswerOption> getAnswerOptions() {
        return this.answerOptions;
    }

    @Nullable
    public final Date getEndDate() {
        return this.endDate;
    }

    @NotNull
    public final String getId() {
        return this.id;
    }

    @Nullable
    public final Boolean getParticipated() {
        return this.participated;
    }

    @NotNull
    public final String getPollType() {
        return this.pollType;
    }

    @Nullable
    public final List<String> getUserPollAnswers() {
        return this.userPollAnswers;
    }

    public final void setActive(@Nullable Boolean isActive) {
        this.isActive = isActive;
    }

    public final void setAnswerOptions(@Nullable List<PollAnswerOption> answerOptions) {
        this.answerOptions = answerOptions;
    }

    public final void setEndDate(@Nullable Date endDate) {
        this.endDate = endDate;
    }

    public final void setId(@NotNull String id) {
        Intrinsics.checkNotNullParameter(id, "<set-?>");
        this.id = id;
    }

    public final void setParticipated(@Nullable Boolean participated) {
        this.participated = participated;
    }

    public final void setPollType(@NotNull String pollType) {
        Intrinsics.checkNotNullParameter(pollType, "<set-?>");
        this.pollType = pollType;
    }

    public final void setUserPollAnswers(@Nullable List<String> userPollAnswers) {
        this.userPollAnswers = userPollAnswers;
    }

    /**
     * Each constant carries a string equal to its own name, and getType returns it for comparison
     * with a poll's type string.
     */
    public enum PollType {
        SINGLE_CHOICE("SINGLE_CHOICE"),
        MULTIPLE_CHOICE("MULTIPLE_CHOICE");

        @NotNull
        private final String type;

        PollType(String type) {
            this.type = type;
        }

        @NotNull
        public final String getType() {
            return this.type;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
