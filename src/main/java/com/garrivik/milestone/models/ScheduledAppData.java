/*
 * Wraps a single url, which Gson reads from the JSON key url, and passes it between Android
 * components as a Parcelable. The url is the only value written to or read from the parcel. The
 * constructors and the setter check for null through the Kotlin runtime, which throws on a null
 * argument.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ScheduledAppData implements Parcelable {

    @NotNull
    public static final Parcelable.Creator<ScheduledAppData> CREATOR = new ScheduledAppData.Creator();

    @NotNull
    @SerializedName("url")
    private String url;

    @Override
    public int describeContents() {
        return 0;
    }

    @NotNull
    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(@NotNull String url) {
        Intrinsics.checkNotNullParameter(url, "<set-?>");
        this.url = url;
    }

    @Override
    public void writeToParcel(@NotNull Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        out.writeString(this.url);
    }

    public ScheduledAppData(@NotNull String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        this.url = url;
    }

    // Uses an empty url when bit 0 of the mask is set
    public ScheduledAppData(String url, int mask, DefaultConstructorMarker marker) {
        // For example, mask 1 gives 1 & 1 = 1, so the given url is ignored and "" is used. Mask 0
        // or 2 keeps the given url.
        this((mask & 1) != 0 ? "" : url);
    }

    public ScheduledAppData() {
        // Passes mask 1, so the instance gets an empty url rather than null.
        this((String) null, 1, (DefaultConstructorMarker) null);
    }

    public static final class Creator implements Parcelable.Creator<ScheduledAppData> {
        @Override
        @NotNull
        public final ScheduledAppData createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // The single-argument constructor rejects null, so the parcel must hold a non-null
            // string here.
            return new ScheduledAppData(parcel.readString());
        }

        @Override
        @NotNull
        public final ScheduledAppData[] newArray(int size) {
            return new ScheduledAppData[size];
        }
    }
}
