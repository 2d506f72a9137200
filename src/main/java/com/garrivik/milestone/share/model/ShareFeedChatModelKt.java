/*
 * Integer codes for the kind of chat or feed target, with -1 for unknown.
 */
package com.garrivik.milestone.share.model;

public final class ShareFeedChatModelKt {

  public static final int TYPE_CHAT_INDIVIDUAL = 0;
  public static final int TYPE_CHAT_GROUP = 1;
  public static final int TYPE_FEED_GROUP = 2;
  public static final int TYPE_UNKNOWN = -1;
}
