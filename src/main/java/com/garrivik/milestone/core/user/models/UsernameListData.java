/*
 * Parcelable pair of id and channel strings, filled by Gson from the _id and _channel keys.
 * writeToParcel writes id then channel, and the Parcel constructor, reached through the nested
 * CREATOR class, reads them back in that same order, so the two must change together.
 */
package com.garrivik.milestone.core.user.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class UsernameListData implements Parcelable {
   /**
    * Named CREATOR to meet the Parcelable convention; the nested class of the same name has a
    * private constructor, so only this file can build it, and it does so once here.
    */
   @NotNull
   public static final UsernameListData.CREATOR CREATOR = new UsernameListData.CREATOR();
   @SerializedName("_id")
   @NotNull
   private String id;
   @SerializedName("_channel")
   @NotNull
   private String channel;

   public int describeContents() {
      return 0;
   }

   @NotNull
   public final String getChannel() {
      return this.channel;
   }

   @NotNull
   public final String getId() {
      return this.id;
   }

   public final void setChannel(@NotNull String channel) {
      this.channel = channel;
   }

   public final void setId(@NotNull String id) {
      this.id = id;
   }

   public UsernameListData() {
      this.id = "";
      this.channel = "";
   }

   public void writeToParcel(@NotNull Parcel parcel, int flags) {
      parcel.writeString(this.id);
      parcel.writeString(this.channel);
   }

   /**
    * Runs the no-arg constructor first, then replaces a null read with an empty string so both
    * fields keep their non-null contract.
    */
   public UsernameListData(@NotNull Parcel parcel) {
      this();
      String read = parcel.readString();
      String value = read;
      if (read == null) {
         value = "";
      }

      this.id = value;
      read = parcel.readString();
      value = read;
      if (read == null) {
         value = "";
      }

      this.channel = value;
   }

   public static final class CREATOR implements Parcelable.Creator<UsernameListData> {
      private CREATOR() {
      }

      @NotNull
      public UsernameListData createFromParcel(@NotNull Parcel parcel) {
         return new UsernameListData(parcel);
      }

      @NotNull
      public UsernameListData[] newArray(int size) {
         return new UsernameListData[size];
      }
   }
}
