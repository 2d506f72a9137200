/*
 * Holds two token strings, csrf and xsrf, which Gson maps from JSON keys of the same names, and
 * passes them between Android components as a Parcelable. writeToParcel writes csrf and then xsrf,
 * and the Parcel constructor reads them back in that order, so the two must change together. Both
 * start as empty strings but may become null through a setter or a parcel read.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Result implements Parcelable {
    @SerializedName("csrf")
    @Nullable
    private String csrf = "";

    @SerializedName("xsrf")
    @Nullable
    private String xsrf = "";

    @Override
    public int describeContents() {
	    return 0;
    }

    @Override
    public void writeToParcel(@NotNull Parcel parcel, int i) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(this.csrf);
	    parcel.writeString(this.xsrf);
    }

    @Nullable
    public final String getCsrf() {
	    return this.csrf;
    }

    @Nullable
    public final String getXsrf() {
	    return this.xsrf;
    }

    public final void setCsrf(@Nullable String csrf) {
	    this.csrf = csrf;
    }

    public final void setXsrf(@Nullable String xsrf) {
	this.xsrf = xsrf;
    }

    /**
     * this() runs first so the field initializers apply. Both values are then replaced by what the
     * parcel holds.
     */
    public Result(@NotNull Parcel parcel) {
        this();
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        this.csrf = parcel.readString();
        this.xsrf = parcel.readString();
    }

    public Result() {
    }

    public static final class CREATOR implements Parcelable.Creator<Result> {
	    private CREATOR() {
	    }

	    public CREATOR(DefaultConstructorMarker defaultConstructorMarker) {
	    	this();
	    }

	    @Override
	    @NotNull
	    public Result createFromParcel(@NotNull Parcel parcel) {
		Intrinsics.checkNotNullParameter(parcel, "parcel");
		return new Result(parcel);
	    }

	    @Override
	    @NotNull
	    public Result[] newArray(int i) {
		return new Result[i];
	    }
	}

	@NotNull
	public static final CREATOR CREATOR = new CREATOR((DefaultConstructorMarker) null);
}
