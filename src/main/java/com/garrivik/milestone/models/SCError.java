/*
 * Error value with an integer code and a message. Jackson reads it and skips unknown properties,
 * while Gson reads the message from the JSON key msg. It passes between Android components as a
 * Parcelable, with code written before message and read back in the same order. equals and
 * hashCode both use code and message, so errors with the same pair compare equal and hash alike.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import app.logger.ExcludeField;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SCError implements Parcelable {

    @ExcludeField
    private int code;
    @SerializedName(value = "msg")
    @ExcludeField
    private String message;

    public SCError() {
        message = "";
    }

    protected SCError(Parcel in) {
        message = "";
        // Order must match writeToParcel: code first, then message.
        code = in.readInt();
        message = in.readString();
    }

    public static final Creator<SCError> CREATOR = new Creator<SCError>() {
        @Override
        public SCError createFromParcel(Parcel in) {
            return new SCError(in);
        }

        @Override
        public SCError[] newArray(int size) {
            return new SCError[size];
        }
    };

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Objects.equals lets two null messages compare equal. instanceof also accepts subclass
        // instances.
        return (o instanceof SCError) && code == ((SCError) o).code && Objects.equals(message, ((SCError) o).message);
    }

    @Override
    public int hashCode() {
        return Objects.hash(code, message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(message);
    }

    /**
     * Unlike the no-arg constructor, this one may set message to null.
     */
    public SCError(int _code, String _message) {
        this.code = _code;
        message = _message;
    }

    /**
     * Returns a generic error for cases where no specific cause is known.
     * <p>
     * The code of the returned error is always zero.
     *
     * @return error with an unknown cause
     */
    public static SCError getDefaultError() {
        SCError error = new SCError();
        error.code = 0;
        error.message = "Cause for the error is unknown";
        return error;
    }
}
