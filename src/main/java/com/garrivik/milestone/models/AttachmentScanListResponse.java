package com.garrivik.milestone.models;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import app.util2.l_2;

/**
 * Holds the list exactly as passed. Nothing copies it, so the getter returns the same instance the
 * constructor or setter stored.
 */
public final class AttachmentScanListResponse {

  @NotNull
  private List<AttachmentScanResponse> attachmentScanResponses;

  public AttachmentScanListResponse(
      @NotNull List<AttachmentScanResponse> attachmentScanResponses) {
    l_2.f(attachmentScanResponses, "attachmentScanResponses");
    this.attachmentScanResponses = attachmentScanResponses;
  }

  @NotNull
  public final List<AttachmentScanResponse> getAttachmentScanResponses() {
    return attachmentScanResponses;
  }

  public final void setAttachmentScanResponses(
      @NotNull List<AttachmentScanResponse> attachmentScanResponses) {
    l_2.f(attachmentScanResponses, "<set-?>");
    this.attachmentScanResponses = attachmentScanResponses;
  }
}
