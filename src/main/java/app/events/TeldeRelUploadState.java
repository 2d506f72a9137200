/*
 * Copies the upload URL, upload key and delete URL out of a TeldeRelControlData and stores them
 * with the current post, so later readers need not keep the control data. Each copied value is
 * checked for null as it is read, and construction fails with an exception if any is null.
 */
package app.events;

import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.bramerio.models.TeldeRelControlData;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class TeldeRelUploadState {
   @NotNull
   private String uploadUrl;
   @NotNull
   private String uploadKey;
   @NotNull
   private String deleteUrl;
   @NotNull
   private Post currentPost;

   public TeldeRelUploadState(@NotNull TeldeRelControlData controlData, @NotNull Post currentPost) {
      Intrinsics.checkNotNullParameter(controlData, "controlData");
      Intrinsics.checkNotNullParameter(currentPost, "currentPost");
      // Each value is read once and checked before it is stored; the checks run in order, so a
      // null upload URL fails before the key is read.
      String url = controlData.getUploadUrl();
      Intrinsics.checkNotNullExpressionValue(url, "controlData.uploadUrl");
      this.uploadUrl = url;
      String key = controlData.getUploadKey();
      Intrinsics.checkNotNullExpressionValue(key, "controlData.uploadKey");
      this.uploadKey = key;
      String removeUrl = controlData.getDeleteUrl();
      Intrinsics.checkNotNullExpressionValue(removeUrl, "controlData.deleteUrl");
      this.deleteUrl = removeUrl;
      this.currentPost = currentPost;
   }

   @NotNull
   public final String getDeleteUrl() {
      return this.deleteUrl;
   }

   @NotNull
   public final Post getCurrentPost() {
      return this.currentPost;
   }

   @NotNull
   public final String getUploadKey() {
      return this.uploadKey;
   }

   @NotNull
   public final String getUploadUrl() {
      return this.uploadUrl;
   }
}
