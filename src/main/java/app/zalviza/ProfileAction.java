/*
 * Represents profile-screen actions as separate immutable types: a file upload, a group update or
 * selection, a new name, a photo path, a chosen picture event and an upload retry. Each subclass
 * keeps its single value in a final field set by the constructor and read through one getter;
 * receivers branch on the subclass.
 */
package app.zalviza;

import app.events.PickedMedia;

import com.garrivik.milestone.models.response.Groups;
import com.garrivik.milestone.utils.ExcludeGenerated;
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel;
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ExcludeGenerated
public abstract class ProfileAction {

   private ProfileAction() {
   }

   /**
    * Every nested class passes a null marker here; the marker is not used.
    */
   public ProfileAction(DefaultConstructorMarker marker) {
      this();
   }

   @ExcludeGenerated
   public static final class FileUpload extends ProfileAction {
      @NotNull
      private final FileUploaderModel fileUploaderModel;

      @NotNull
      public final FileUploaderModel getFileUploaderModel() {
         return this.fileUploaderModel;
      }

      public FileUpload(@NotNull FileUploaderModel fileUploaderModel) {
         super((DefaultConstructorMarker)null);
         this.fileUploaderModel = fileUploaderModel;
      }
   }

   @ExcludeGenerated
   public static final class GroupUpdated extends ProfileAction {
      /**
       * May be null; both GroupUpdated and GroupSelection accept a missing group.
       */
      @Nullable
      private final Groups group;

      @Nullable
      public final Groups getGroup() {
         return this.group;
      }

      public GroupUpdated(@Nullable Groups group) {
         super((DefaultConstructorMarker)null);
         this.group = group;
      }
   }

   @ExcludeGenerated
   public static final class GroupSelection extends ProfileAction {
      @Nullable
      private final Groups group;

      @Nullable
      public final Groups getGroup() {
         return this.group;
      }

      public GroupSelection(@Nullable Groups group) {
         super((DefaultConstructorMarker)null);
         this.group = group;
      }
   }

   @ExcludeGenerated
   public static final class NameUpdated extends ProfileAction {
      /**
       * A null name is allowed and stored as is.
       */
      @Nullable
      private final String name;

      @Nullable
      public final String getName() {
         return this.name;
      }

      public NameUpdated(@Nullable String name) {
         super((DefaultConstructorMarker)null);
         this.name = name;
      }
   }

   @ExcludeGenerated
   public static final class PhotoPath extends ProfileAction {
      /**
       * The path is a plain string and may be null.
       */
      @Nullable
      private final String path;

      @Nullable
      public final String getPath() {
         return this.path;
      }

      public PhotoPath(@Nullable String path) {
         super((DefaultConstructorMarker)null);
         this.path = path;
      }
   }

   @ExcludeGenerated
   public static final class ProfilePicChosen extends ProfileAction {
      /**
       * Unlike the string cases, the picked media event is declared non-null.
       */
      @NotNull
      private final PickedMedia event;

      @NotNull
      public final PickedMedia getEvent() {
         return this.event;
      }

      public ProfilePicChosen(@NotNull PickedMedia event) {
         super((DefaultConstructorMarker)null);
         this.event = event;
      }
   }

   @ExcludeGenerated
   public static final class UploadRetry extends ProfileAction {
      /**
       * The retry holder is declared non-null and kept by reference.
       */
      @NotNull
      private final ShowRetryUploadPost showRetryUploadPost;

      @NotNull
      public final ShowRetryUploadPost getShowRetryUploadPost() {
         return this.showRetryUploadPost;
      }

      public UploadRetry(@NotNull ShowRetryUploadPost showRetryUploadPost) {
         super((DefaultConstructorMarker)null);
         this.showRetryUploadPost = showRetryUploadPost;
      }
   }
}
