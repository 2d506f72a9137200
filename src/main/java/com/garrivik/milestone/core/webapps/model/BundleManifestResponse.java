/*
 * Serializable manifest read by Gson: version and deployment strings, an int bridge version, and
 * lists of WebAppResponse and DependentAppsResponse entries. The no-arg constructor fills every
 * reference with an empty value, so keys missing from the JSON leave empty strings and lists
 * instead of null.
 */
package com.garrivik.milestone.core.webapps.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class BundleManifestResponse implements Serializable {
   @SerializedName("version")
   @NotNull
   private String version;
   @SerializedName("deployedAt")
   @NotNull
   private String deployedAt;
   /**
    * Stays 0 when the key is absent.
    */
   @SerializedName("bridgeVersion")
   private int bridgeVersion;
   @SerializedName("apps")
   @NotNull
   private List<WebAppResponse> apps;
   @SerializedName("dependentFolders")
   @NotNull
   private List<DependentAppsResponse> dependentFolders;

   public BundleManifestResponse() {
      this.version = "";
      this.deployedAt = "";
      this.apps = new ArrayList<>();
      this.dependentFolders = new ArrayList<>();
   }

   /**
    * Returns the stored list itself, so adding or removing entries changes this manifest.
    */
   @NotNull
   public final List<WebAppResponse> getApps() {
      return this.apps;
   }

   public final int getBridgeVersion() {
      return this.bridgeVersion;
   }

   @NotNull
   public final List<DependentAppsResponse> getDependentFolders() {
      return this.dependentFolders;
   }

   @NotNull
   public final String getDeployedAt() {
      return this.deployedAt;
   }

   @NotNull
   public final String getVersion() {
      return this.version;
   }

   /**
    * Keeps the caller's list reference rather than a copy, so later changes to that list show
    * here.
    */
   public final void setApps(@NotNull List<WebAppResponse> apps) {
      this.apps = apps;
   }

   public final void setBridgeVersion(int bridgeVersion) {
      this.bridgeVersion = bridgeVersion;
   }

   public final void setDependentFolders(@NotNull List<DependentAppsResponse> dependentFolders) {
      this.dependentFolders = dependentFolders;
   }

   public final void setDeployedAt(@NotNull String deployedAt) {
      this.deployedAt = deployedAt;
   }

   public final void setVersion(@NotNull String version) {
      this.version = version;
   }
}
