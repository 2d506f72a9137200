/*
 * Serializable Gson model for one web app listed in BundleManifestResponse: name and hash strings,
 * two path strings, an app URL, two lists of names, and force-update and downloading flags. The
 * constructor gives every string an empty value and every list a new empty ArrayList, so for keys
 * absent from the JSON the getters return empty values rather than null. Only path and
 * startHtmlPath lack the ExcludeField marker. Accessors read and write fields directly without
 * checks.
 */
package com.garrivik.milestone.core.webapps.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import app.logger.ExcludeField;

import org.jetbrains.annotations.NotNull;

public final class WebAppResponse implements Serializable {
   @SerializedName("name")
   @ExcludeField
   @NotNull
   private String name;
   @SerializedName("currentHash")
   @ExcludeField
   @NotNull
   private String currentHash;
   @SerializedName("localHash")
   @ExcludeField
   @NotNull
   private String localHash;
   @SerializedName("path")
   @NotNull
   private String path;
   @SerializedName("startHtmlPath")
   @NotNull
   private String startHtmlPath;
   @SerializedName("appUrl")
   @ExcludeField
   @NotNull
   private String appUrl;
   /**
    * Declared as an ArrayList of String, unlike the manifest's dependentFolders, which holds
    * DependentAppsResponse objects.
    */
   @SerializedName("dependentFolders")
   @ExcludeField
   @NotNull
   private ArrayList<String> dependentFolders;
   @SerializedName("relatedApps")
   @ExcludeField
   @NotNull
   private ArrayList<String> relatedApps;
   /**
    * Both flags start false, including when their keys are absent from the JSON.
    */
   @SerializedName("forceUpdate")
   @ExcludeField
   private boolean forceUpdate;
   @SerializedName("isDownloading")
   @ExcludeField
   private boolean isDownloading;

   public WebAppResponse() {
      this.name = "";
      this.currentHash = "";
      this.localHash = "";
      this.path = "";
      this.startHtmlPath = "";
      this.appUrl = "";
      // Each instance gets its own lists, so instances built here never share list state.
      this.dependentFolders = new ArrayList<>();
      this.relatedApps = new ArrayList<>();
   }

   @NotNull
   public final String getAppUrl() {
      return this.appUrl;
   }

   @NotNull
   public final String getCurrentHash() {
      return this.currentHash;
   }

   /**
    * Returns the live list, so changes made by callers change this object; the same holds for
    * getRelatedApps.
    */
   @NotNull
   public final ArrayList<String> getDependentFolders() {
      return this.dependentFolders;
   }

   /**
    * Uses a get prefix while the other flag uses is; both are plain field reads.
    */
   public final boolean getForceUpdate() {
      return this.forceUpdate;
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

   @NotNull
   public final ArrayList<String> getRelatedApps() {
      return this.relatedApps;
   }

   @NotNull
   public final String getStartHtmlPath() {
      return this.startHtmlPath;
   }

   public final boolean isDownloading() {
      return this.isDownloading;
   }

   public final void setAppUrl(@NotNull String appUrl) {
      this.appUrl = appUrl;
   }

   public final void setCurrentHash(@NotNull String currentHash) {
      this.currentHash = currentHash;
   }

   /**
    * Stores the given list reference, not a copy.
    */
   public final void setDependentFolders(@NotNull ArrayList<String> dependentFolders) {
      this.dependentFolders = dependentFolders;
   }

   public final void setDownloading(boolean isDownloading) {
      this.isDownloading = isDownloading;
   }

   public final void setForceUpdate(boolean forceUpdate) {
      this.forceUpdate = forceUpdate;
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

   public final void setRelatedApps(@NotNull ArrayList<String> relatedApps) {
      this.relatedApps = relatedApps;
   }

   public final void setStartHtmlPath(@NotNull String startHtmlPath) {
      this.startHtmlPath = startHtmlPath;
   }
}
