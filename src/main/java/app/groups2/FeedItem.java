/*
 * Holds one feed entry keyed by an id, carrying a group, a chat or a bare position depending on
 * which constructor built it; fields that constructor skips stay null or zero.
 */
package app.groups2;

import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.response.Groups;

public class FeedItem {
  private int id;
  private int position;
  private Groups group;
  private Chats chats;

  public FeedItem(int id, Groups group) {
    this.id = id;
    this.group = group;
  }

  public FeedItem(int id, Chats chats) {
    this.id = id;
    this.chats = chats;
  }

  public FeedItem(int id, int position) {
    this.id = id;
    this.position = position;
  }

  public Chats getChats() {
    return chats;
  }

  public Groups getGroup() {
    return group;
  }

  public int getPosition() {
    return position;
  }

  public int getId() {
    return id;
  }
}
