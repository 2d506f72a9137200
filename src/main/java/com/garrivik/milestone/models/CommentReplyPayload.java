/*
 * Holds a name that starts empty and two int indices that start at -1. setName throws on null via
 * Intrinsics.checkNotNullParameter, while neither index setter checks its value, so negative or
 * oversized indices pass through unchanged.
 */
package com.garrivik.milestone.models;

import app.logger.ExcludeField;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class CommentReplyPayload {

  @ExcludeField
  @NotNull
  private String name = "";

  @ExcludeField
  private int commentIndex = -1;

  @ExcludeField
  private int replyIndex = -1;

  public final int getCommentIndex() {
    return commentIndex;
  }

  @NotNull
  public final String getName() {
    return name;
  }

  public final int getReplyIndex() {
    return replyIndex;
  }

  public final void setCommentIndex(int commentIndex) {
    this.commentIndex = commentIndex;
  }

  public final void setName(@NotNull String name) {
    Intrinsics.checkNotNullParameter(name, "<set-?>");
    this.name = name;
  }

  public final void setReplyIndex(int replyIndex) {
    this.replyIndex = replyIndex;
  }

  @NotNull
  public String toString() {
    // For a fresh object this prints CommentReplyPayload(name='', commentIndex=-1, replyIndex=-1).
    return
        "CommentReplyPayload(name='" + name
        + "', commentIndex=" + commentIndex
        + ", replyIndex=" + replyIndex
        + ")";
  }
}
