/*
 * Serializable Gson model for one dependent folder entry: name, two hash strings, a path and a
 * downloading flag. The constructor sets every string to empty so the getters never return null
 * for missing keys, and isDownloading defaults to false. path is the only field without the
 * ExcludeField marker.
 */
package com.garrivik.milestone.core.webapps.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import app.logger.ExcludeField;

import org.jetbrains.annotations.NotNull;

public final class DependentAppsResponse implements Serializable {
   @SerializedName("name")
   @ExcludeField
   @NotNull
   private String name;
   @SerializedName("currentHash")
   @ExcludeField
   @NotNull
   private String currentHash;
   /**
    * Starts empty, so a fresh entry's localHash and currentHash compare equal as empty strings
    * until one is set.
    */
   @SerializedName("localHash")
   @ExcludeField
   @NotNull
   private String localHash;
   @SerializedName("path")
   @NotNull
   private String path;
   /**
    * Not transient, so Gson and Java serialization both include it along with the other fields.
    */
   @SerializedName("isDownloading")
   @ExcludeField
   private boolean isDownloading;

   public DependentAppsResponse() {
      this.name = "";
      this.currentHash = "";
      this.localHash = "";
      this.path = "";
   }

   @NotNull
   public final String getCurrentHash() {
      return this.currentHash;
   }

   @NotNull
   public final String getLocalHash() {
      return this.localHash;
   }

   @NotNull
   public final String getName() {
      return this.name;
   }

   @NotNull
   public final String getPath() {
      return this.path;
   }

   public final boolean isDownloading() {
      return this.isDownloading;
   }

   public final void setCurrentHash(@NotNull String currentHash) {
      this.currentHash = currentHash;
   }

   public final void setDownloading(boolean isDownloading) {
      this.isDownloading = isDownloading;
   }

   public final void setLocalHash(@NotNull String localHash) {
      this.localHash = localHash;
   }

   public final void setName(@NotNull String name) {
      this.name = name;
   }

   public final void setPath(@NotNull String path) {
      this.path = path;
   }
}
