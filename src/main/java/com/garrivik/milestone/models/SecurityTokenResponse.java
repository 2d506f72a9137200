/*
 * Response wrapper holding an optional Result and passed between Android components as a
 * Parcelable. writeToParcel stores the Result with writeParcelable, and the Parcel constructor
 * reads it back with readParcelable, so the nested object's own parcel order governs its contents.
 * The static CREATOR field lets Android rebuild instances.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.garrivik.milestone.models.response.BaseResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Response holding the CSRF and XSRF tokens.
 */
public final class SecurityTokenResponse extends BaseResponse implements Parcelable {

    @Nullable
    private Result result;

    @Override
    public int describeContents() {
	return 0;
    }

    @Nullable
    public final Result getResult() {
	return this.result;
    }

    public final void setResult(@Nullable Result result) {
	this.result = result;
    }

    @Override
    public void writeToParcel(@NotNull Parcel parcel, int i) {
	Intrinsics.checkNotNullParameter(parcel, "parcel");
	// writeParcelable records the class name before the content, and a null result round-trips as
	// null.
	parcel.writeParcelable(this.result, i);
    }

    public SecurityTokenResponse(@NotNull Parcel parcel) {
	this();
	Intrinsics.checkNotNullParameter(parcel, "parcel");
	// Result's class loader is passed so the recorded class name can be resolved when unparceling.
	this.result = (Result) parcel.readParcelable(Result.class.getClassLoader());
    }

    public SecurityTokenResponse() {
	super();
    }

    public static final class CREATOR implements Parcelable.Creator<SecurityTokenResponse> {
	private CREATOR() {
	}

	public CREATOR(DefaultConstructorMarker defaultConstructorMarker) {
	    this();
	}

	@Override
	@NotNull
	public SecurityTokenResponse createFromParcel(@NotNull Parcel parcel) {
	    Intrinsics.checkNotNullParameter(parcel, "parcel");
	    return new SecurityTokenResponse(parcel);
	}

	@Override
	@NotNull
	public SecurityTokenResponse[] newArray(int i) {
	    return new SecurityTokenResponse[i];
	}
    }

    @NotNull
    public static final SecurityTokenResponse.CREATOR CREATOR = new SecurityTokenResponse.CREATOR((DefaultConstructorMarker) null);
}
