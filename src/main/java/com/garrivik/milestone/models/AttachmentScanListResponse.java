/*
 * Wraps a list of AttachmentScanResponse entries in a holder whose constructor and setter reject a
 * null list by throwing from Intrinsics.checkNotNullParameter. The getter hands back the stored
 * list reference itself, so changes made through it show in the holder.
 */
package com.garrivik.milestone.models;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class AttachmentScanListResponse {

  @NotNull
  private List<AttachmentScanResponse> attachmentScanResponses;

  public AttachmentScanListResponse(
      @NotNull List<AttachmentScanResponse> attachmentScanResponses) {
    Intrinsics.checkNotNullParameter(attachmentScanResponses, "attachmentScanResponses");
    this.attachmentScanResponses = attachmentScanResponses;
  }

  @NotNull
  public final List<AttachmentScanResponse> getAttachmentScanResponses() {
    return attachmentScanResponses;
  }

  public final void setAttachmentScanResponses(
      @NotNull List<AttachmentScanResponse> attachmentScanResponses) {
    Intrinsics.checkNotNullParameter(attachmentScanResponses, "<set-?>");
    this.attachmentScanResponses = attachmentScanResponses;
  }
}
