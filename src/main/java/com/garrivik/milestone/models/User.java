/*
 * Holds a user record as nullable fields that Jackson can bind from JSON while skipping unknown
 * properties, and carries it between Android components as a Parcel. writeToParcel emits a leading
 * int and then the nine fields in a fixed order. The nested Creator reads and discards that int,
 * then reads the fields back in the same order and stores them through the setters. Strings go
 * through writeString, while the Double and Map fields go through writeValue, so a null in any
 * field survives the round trip.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class User implements Parcelable {

    /**
     * Android looks up this public static field by the name CREATOR to rebuild User objects from a
     * Parcel, so its name and modifiers must stay as they are.
     */
    @NotNull
    public static final Parcelable.Creator<User> CREATOR = new User.Creator();

    @Nullable
    private String id;

    @Nullable
    private Double joinedOn;

    @Nullable
    private Double lastFoundOn;

    @Nullable
    private String status;

    @Nullable
    private String lastActiveChannel;

    @Nullable
    private Map<String, Long> checkins;

    @Nullable
    private Map<String, Long> scores;

    @Nullable
    private String modelName;

    @Nullable
    private String name;

    @Nullable
    public final Map<String, Long> getCheckins() {
        return this.checkins;
    }

    @Nullable
    public final String getId() {
        return this.id;
    }

    @Nullable
    public final Double getJoinedOn() {
        return this.joinedOn;
    }

    @Nullable
    public final String getLastActiveChannel() {
        return this.lastActiveChannel;
    }

    @Nullable
    public final Double getLastFoundOn() {
        return this.lastFoundOn;
    }

    @Nullable
    public final String getModelName() {
        return this.modelName;
    }

    @Nullable
    public final String getName() {
        return this.name;
    }

    @Nullable
    public final Map<String, Long> getScores() {
        return this.scores;
    }

    @Nullable
    public final String getStatus() {
        return this.status;
    }

    public final void setCheckins(@Nullable Map<String, Long> checkins) {
        this.checkins = checkins;
    }

    public final void setId(@Nullable String id) {
        this.id = id;
    }

    public final void setJoinedOn(@Nullable Double joinedOn) {
        this.joinedOn = joinedOn;
    }

    public final void setLastActiveChannel(@Nullable String lastActiveChannel) {
        this.lastActiveChannel = lastActiveChannel;
    }

    public final void setLastFoundOn(@Nullable Double lastFoundOn) {
        this.lastFoundOn = lastFoundOn;
    }

    public final void setModelName(@Nullable String modelName) {
        this.modelName = modelName;
    }

    public final void setName(@Nullable String name) {
        this.name = name;
    }

    public final void setScores(@Nullable Map<String, Long> scores) {
        this.scores = scores;
    }

    public final void setStatus(@Nullable String status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NotNull Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        // Leading int that createFromParcel reads without checking its value; removing it on one
        // side only would shift every later field by one read.
        out.writeInt(1);
        out.writeString(this.id);
        // writeValue stores a type tag before the value, so a null Double is written as a null
        // marker and comes back as null instead of failing.
        out.writeValue(this.joinedOn);
        out.writeValue(this.lastFoundOn);
        out.writeString(this.status);
        out.writeString(this.lastActiveChannel);
        // The map goes out as a generic map through writeValue, and each Long entry is written
        // with its own type tag.
        out.writeValue(this.checkins);
        out.writeValue(this.scores);
        out.writeString(this.modelName);
        out.writeString(this.name);
    }

    public static final class Creator implements Parcelable.Creator<User> {
        @Override
        @NotNull
        @SuppressWarnings("unchecked")
        public final User createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Reads the values in the order writeToParcel wrote them, so anything parcelled after a
            // User stays aligned.
            parcel.readInt();
            // readValue uses this loader to resolve the classes named by the type tags it meets.
            ClassLoader loader = User.class.getClassLoader();
            User user = new User();
            user.setId(parcel.readString());
            // A null written by writeValue reads back as null, and casting null to Double
            // succeeds, so unset timestamps stay unset.
            user.setJoinedOn((Double) parcel.readValue(loader));
            user.setLastFoundOn((Double) parcel.readValue(loader));
            user.setStatus(parcel.readString());
            user.setLastActiveChannel(parcel.readString());
            // Unchecked cast: readValue returns a raw Map, and the String and Long element types
            // are not verified here, so a mistyped entry only fails when it is used.
            user.setCheckins((Map<String, Long>) parcel.readValue(loader));
            user.setScores((Map<String, Long>) parcel.readValue(loader));
            user.setModelName(parcel.readString());
            user.setName(parcel.readString());
            return user;
        }

        @Override
        @NotNull
        public final User[] newArray(int size) {
            // Returns an array whose slots are all null, for the framework to fill.
            return new User[size];
        }
    }
}
