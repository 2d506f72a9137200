package com.garrivik.milestone.core.webapps.model;

import ic.c_2;

import java.io.Serializable;
import java.util.ArrayList;

import app.logger.e_2;

import org.jetbrains.annotations.NotNull;

/**
 * Must stay Serializable because BundleManifestResponse holds a list of these. The two
 * ArrayList<String> fields are serializable as they stand.
 */
public final class WebAppResponse implements Serializable {
   @c_2("name")
   @e_2
   @NotNull
   private String name;
   @c_2("currentHash")
   @e_2
   @NotNull
   private String currentHash;
   @c_2("localHash")
   @e_2
   @NotNull
   private String localHash;
   @c_2("path")
   @NotNull
   private String path;
   @c_2("startHtmlPath")
   @NotNull
   private String startHtmlPath;
   @c_2("appUrl")
   @e_2
   @NotNull
   private String appUrl;
   /**
    * Both list fields are typed as ArrayList rather than List, so their setters accept only
    * ArrayList instances.
    */
   @c_2("dependentFolders")
   @e_2
   @NotNull
   private ArrayList<String> dependentFolders;
   @c_2("relatedApps")
   @e_2
   @NotNull
   private ArrayList<String> relatedApps;
   @c_2("forceUpdate")
   @e_2
   private boolean forceUpdate;
   @c_2("isDownloading")
   @e_2
   private boolean isDownloading;

   /**
    * Strings start empty and both lists start as empty ArrayLists, so getters return non-null
    * until a setter replaces them; forceUpdate and isDownloading start false.
    */
   public WebAppResponse() {
      this.name = "";
      this.currentHash = "";
      this.localHash = "";
      this.path = "";
      this.startHtmlPath = "";
      this.appUrl = "";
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
    * Returns the live list, not a copy, so additions through it change this object.
    */
   @NotNull
   public final ArrayList<String> getDependentFolders() {
      return this.dependentFolders;
   }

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
    * Keeps the caller's list by reference, so later changes by the caller show up here.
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
