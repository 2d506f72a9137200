/*
 * Holds a single int page size, default 0, with a toString that wraps the number in quotes, e.g.
 * feedPageSize='20'.
 */
package com.garrivik.milestone.models;

import app.logger.ExcludeField;

import org.jetbrains.annotations.NotNull;

public class CommentOptions {

  @ExcludeField
  private int feedPageSize;

  public int getFeedPageSize() {
    return feedPageSize;
  }

  public void setFeedPageSize(int feedPageSize) {
    this.feedPageSize = feedPageSize;
  }

  @NotNull
  @Override
  public String toString() {
    return "CommentOptions{" +
        "feedPageSize='" + feedPageSize + '\'' +
        '}';
  }
}
