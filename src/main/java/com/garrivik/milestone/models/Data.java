/*
 * Describes one key/value entry with a type, a translate flag and two optional nested objects for
 * a date range and a date. Gson maps it from JSON through @SerializedName, and it moves between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor share one order:
 * key, value, translate, type, dateRange, date. Android looks up the static CREATOR field by name
 * to rebuild instances.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Data implements Parcelable {

  /**
   * Built through the constructor that takes a marker, passed as null, since the no-argument
   * CREATOR constructor is private.
   */
  @NotNull
  public static final CREATOR CREATOR = new CREATOR(null);

  @SerializedName("key")
  @Nullable
  private String key = "";

  @SerializedName("value")
  @Nullable
  private String value = "";

  @SerializedName("type")
  @NotNull
  private String type = "";

  /**
   * Defaults to true for objects built directly; the Parcel constructor replaces it with whatever
   * byte was stored.
   */
  @SerializedName("translate")
  private boolean translate = true;

  @SerializedName("dateRange")
  @Nullable
  private OrderDataDateRange dateRange;

  @SerializedName("date")
  @Nullable
  private ValueFormat date;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(@NotNull Parcel parcel, int flags) {
    Intrinsics.checkNotNullParameter(parcel, "parcel");
    parcel.writeString(key);
    parcel.writeString(value);
    // The flag goes between value and type, so the read side must take it third; true writes 1 and
    // false writes 0.
    parcel.writeByte(translate ? (byte) 1 : 0);
    parcel.writeString(type);
    parcel.writeParcelable(dateRange, flags);
    parcel.writeParcelable(date, flags);
  }

  public static final class CREATOR implements Parcelable.Creator<Data> {

    @NotNull
    public Data createFromParcel(@NotNull Parcel parcel) {
      Intrinsics.checkNotNullParameter(parcel, "parcel");
      return new Data(parcel);
    }

    @NotNull
    public Data[] newArray(int i) {
      return new Data[i];
    }

    private CREATOR() {
    }

    public CREATOR(DefaultConstructorMarker defaultConstructorMarker) {
      this();
    }
  }

  @Nullable
  public final ValueFormat getDate() {
    return date;
  }

  @Nullable
  public final OrderDataDateRange getDateRange() {
    return dateRange;
  }

  @Nullable
  public final String getKey() {
    return key;
  }

  public final boolean getTranslate() {
    return translate;
  }

  @NotNull
  public final String getType() {
    return type;
  }

  @Nullable
  public final String getValue() {
    return value;
  }

  public final void setDate(@Nullable ValueFormat valueFormat) {
    date = valueFormat;
  }

  public final void setDateRange(@Nullable OrderDataDateRange orderDataDateRange) {
    dateRange = orderDataDateRange;
  }

  public final void setKey(@Nullable String key) {
    this.key = key;
  }

  public final void setTranslate(boolean translate) {
    this.translate = translate;
  }

  public final void setType(@NotNull String type) {
    Intrinsics.checkNotNullParameter(type, "<set-?>");
    this.type = type;
  }

  public final void setValue(@Nullable String value) {
    this.value = value;
  }

  public Data() {
  }

  public Data(@NotNull Parcel parcel) {
    this();
    Intrinsics.checkNotNullParameter(parcel, "parcel");
    key = parcel.readString();
    value = parcel.readString();
    translate = parcel.readByte() != 0;
    String readString = parcel.readString();
    // Key and value may stay null, but type is declared non-null, so a null string from the parcel
    // becomes an empty string here.
    type = readString == null ? "" : readString;

    // Both parcelables are optional and may have been written as null.
    Parcelable readParcelable = parcel.readParcelable(OrderDataDateRange.class.getClassLoader());
    // Each cast relies on the slot holding an OrderDataDateRange or ValueFormat in write order;
    // the class loaders let readParcelable resolve those classes.
    dateRange = (OrderDataDateRange) readParcelable;

    Parcelable readParcelable2 = parcel.readParcelable(ValueFormat.class.getClassLoader());
    date = (ValueFormat) readParcelable2;
  }

}
