/*
 * Mutable Parcelable holder for five nullable strings: name, profile image and three
 * underscore-prefixed ids. Its parcel form carries only a single int. writeToParcel writes it, and
 * Creator.createFromParcel reads it back and builds a fresh object, so a parceled instance arrives
 * with every field null whatever it held before.
 */
package com.garrivik.milestone.core.user.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UserProfileUploadRequest implements Parcelable {
   @NotNull
   public static final Parcelable.Creator<UserProfileUploadRequest> CREATOR = new UserProfileUploadRequest.Creator();
   /**
    * All five fields start null because the class has only the implicit constructor.
    */
   @Nullable
   private String _channel;
   @Nullable
   private String _id;
   @Nullable
   private String _user;
   @Nullable
   private String name;
   @Nullable
   private String profileImage;

   public int describeContents() {
      return 0;
   }

   @Nullable
   public final String getName() {
      return this.name;
   }

   @Nullable
   public final String getProfileImage() {
      return this.profileImage;
   }

   @Nullable
   public final String get_channel() {
      return this._channel;
   }

   @Nullable
   public final String get_id() {
      return this._id;
   }

   @Nullable
   public final String get_user() {
      return this._user;
   }

   public final void setName(@Nullable String name) {
      this.name = name;
   }

   public final void setProfileImage(@Nullable String profileImage) {
      this.profileImage = profileImage;
   }

   public final void set_channel(@Nullable String channel) {
      this._channel = channel;
   }

   public final void set_id(@Nullable String id) {
      this._id = id;
   }

   public final void set_user(@Nullable String user) {
      this._user = user;
   }

   public void writeToParcel(@NotNull Parcel out, int flags) {
      // Only a marker is written; the fields are not parceled.
      out.writeInt(1);
   }

   public static final class Creator implements Parcelable.Creator<UserProfileUploadRequest> {
      @NotNull
      public UserProfileUploadRequest createFromParcel(@NotNull Parcel parcel) {
         // Consumes the marker int so the parcel position moves past this object's data before
         // returning.
         parcel.readInt();
         return new UserProfileUploadRequest();
      }

      @NotNull
      public UserProfileUploadRequest[] newArray(int size) {
         // Array slots start null; Android calls this to size arrays of this type.
         return new UserProfileUploadRequest[size];
      }
   }
}
