/*
 * Pairs an optional Os and App description and carries them through Android Parcels, through Gson
 * via the os and app keys, and through Jackson, which skips unknown JSON properties. writeToParcel
 * and Creator.createFromParcel share one layout: for each field in turn, an int presence flag (0
 * for null, 1 otherwise) followed by that field's own parcel data. Equality and hashing both use
 * the two fields, so equal agents hash alike.
 */
package com.garrivik.milestone.core.user.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.garrivik.milestone.models.request.App;
import com.garrivik.milestone.models.request.Os;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@JsonIgnoreProperties(
   ignoreUnknown = true
)
public final class UserAgent implements Parcelable {
   @NotNull
   public static final Parcelable.Creator<UserAgent> CREATOR = new UserAgent.Creator();
   @SerializedName("os")
   @Nullable
   private Os os;
   @SerializedName("app")
   @Nullable
   private App app;

   /**
    * Requires the exact same class, then compares both fields null-safely.
    */
   public boolean equals(@Nullable Object other) {
      if (this == other) {
         return true;
      } else if (other != null && UserAgent.class == other.getClass()) {
         UserAgent agent = (UserAgent)other;
         return Objects.equals(this.os, agent.os) && Objects.equals(this.app, agent.app);
      } else {
         return false;
      }
   }

   public UserAgent(@Nullable Os os, @Nullable App app) {
      this.os = os;
      this.app = app;
   }

   public UserAgent() {
      this(null, null);
   }

   public int describeContents() {
      return 0;
   }

   @Nullable
   public final App getApp() {
      return this.app;
   }

   @Nullable
   public final Os getOs() {
      return this.os;
   }

   public int hashCode() {
      return Objects.hash(new Object[]{this.os, this.app});
   }

   public final void setApp(@Nullable App app) {
      this.app = app;
   }

   public final void setOs(@Nullable Os os) {
      this.os = os;
   }

   /**
    * For example, os null and app set writes 0, then 1, then App's own data; the reader depends on
    * this exact order.
    */
   public void writeToParcel(@NotNull Parcel out, int flags) {
      Os os = this.os;
      if (os == null) {
         out.writeInt(0);
      } else {
         out.writeInt(1);
         os.writeToParcel(out, flags);
      }

      App app = this.app;
      if (app == null) {
         out.writeInt(0);
      } else {
         out.writeInt(1);
         app.writeToParcel(out, flags);
      }

   }

   public static final class Creator implements Parcelable.Creator<UserAgent> {
      @NotNull
      public UserAgent createFromParcel(@NotNull Parcel parcel) {
         // Java evaluates arguments left to right, so the os flag and payload are read before the
         // app ones, matching the write order.
         return new UserAgent(parcel.readInt() == 0 ? null : Os.CREATOR.createFromParcel(parcel), parcel.readInt() == 0 ? null : App.CREATOR.createFromParcel(parcel));
      }

      @NotNull
      public UserAgent[] newArray(int size) {
         return new UserAgent[size];
      }
   }
}
