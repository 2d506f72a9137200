/*
 * Holds one attachment's scan result as four non-null strings: a key, a file name, a URL and a
 * status. The constructor and every setter check their argument with
 * Intrinsics.checkNotNullParameter, which throws on null, so no field can hold null. The status
 * field is a plain string; the four constants give values code can compare it against, but nothing
 * here limits status to them.
 */
package com.garrivik.milestone.models;

import app.logger.ExcludeField;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AttachmentScanResponse {

  @NotNull
  public static final String PENDING = "PENDING";
  @NotNull
  public static final String IN_PROGRESS = "IN_PROGRESS";
  @NotNull
  public static final String FAILED = "FAILED";
  @NotNull
  public static final String SCAN_COMPLETE = "SCAN_COMPLETE";

  /**
   * Static holder instance built through the public constructor that takes a marker; the marker is
   * passed as null and ignored.
   */
  @NotNull
  public static final Companion Companion = new Companion(null);

  @NotNull
  private String fileFileName;

  @ExcludeField
  @NotNull
  private String key;

  @NotNull
  private String url;

  @ExcludeField
  @NotNull
  private String status;

  public static final class Companion {

    private Companion() {
    }

    /**
     * Ignores its marker argument and only delegates to the private constructor, so the static
     * field can build an instance while the no-argument constructor stays private.
     */
    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }

  public AttachmentScanResponse(
      @NotNull String key,
      @NotNull String fileFileName,
      @NotNull String url,
      @NotNull String status
  ) {
    Intrinsics.checkNotNullParameter(key, "key");
    Intrinsics.checkNotNullParameter(fileFileName, "fileFileName");
    Intrinsics.checkNotNullParameter(url, "url");
    Intrinsics.checkNotNullParameter(status, "status");

    this.key = key;
    this.fileFileName = fileFileName;
    this.url = url;
    this.status = status;
  }

  @NotNull
  public final String getFileFileName() {
    return fileFileName;
  }

  public final void setFileFileName(@NotNull String fileFileName) {
    Intrinsics.checkNotNullParameter(fileFileName, "<set-?>");
    this.fileFileName = fileFileName;
  }

  @NotNull
  public final String getKey() {
    return key;
  }

  public final void setKey(@NotNull String key) {
    Intrinsics.checkNotNullParameter(key, "<set-?>");
    this.key = key;
  }

  @NotNull
  public final String getStatus() {
    return status;
  }

  public final void setStatus(@NotNull String status) {
    Intrinsics.checkNotNullParameter(status, "<set-?>");
    this.status = status;
  }

  @NotNull
  public final String getUrl() {
    return url;
  }

  public final void setUrl(@NotNull String url) {
    Intrinsics.checkNotNullParameter(url, "<set-?>");
    this.url = url;
  }
}
