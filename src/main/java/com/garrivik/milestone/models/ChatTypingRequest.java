/*
 * Carries seven string fields and passes them between Android components as a Parcelable. Every
 * field starts as an empty string, but the Parcel constructor can set any of them to null when
 * null was written, since readString returns what writeString stored. Writing and reading walk the
 * fields in one fixed order: user, channel, target, username, group, text, timeout.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;

import app.logger.ExcludeField;

import org.jetbrains.annotations.NotNull;

public class ChatTypingRequest implements Parcelable {
  private String _user = "";
  private String _channel = "";
  private String _target = "";
  @ExcludeField
  private String username = "";
  @ExcludeField
  private String _group = "";
  private String text = "";
  /**
   * Stored as a string, not a number; nothing here parses or checks its format.
   */
  private String timeout = "";

  /**
   * Reads must follow writeToParcel's order exactly; reading text before _group, for example,
   * would put the stored group string into text and shift timeout as well.
   */
  public ChatTypingRequest(Parcel in) {
    this._user = in.readString();
    this._channel = in.readString();
    this._target = in.readString();
    this.username = in.readString();
    this._group = in.readString();
    this.text = in.readString();
    this.timeout = in.readString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this._user);
    dest.writeString(this._channel);
    dest.writeString(this._target);
    dest.writeString(this.username);
    dest.writeString(this._group);
    dest.writeString(this.text);
    dest.writeString(this.timeout);
  }

  public ChatTypingRequest() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<ChatTypingRequest> CREATOR = new Parcelable.Creator<ChatTypingRequest>() {
    @Override
    public ChatTypingRequest createFromParcel(Parcel source) {
      return new ChatTypingRequest(source);
    }

    @Override
    public ChatTypingRequest[] newArray(int size) {
      return new ChatTypingRequest[size];
    }
  };

  public String getText() {
    return text;
  }

  public String getTimeout() {
    return timeout;
  }

  public String getUsername() {
    return username;
  }

  public String get_channel() {
    return _channel;
  }

  public String get_group() {
    return _group;
  }

  public String get_target() {
    return _target;
  }

  public String get_user() {
    return _user;
  }

  public void setText(String text) {
    this.text = text;
  }

  public void setTimeout(String timeout) {
    this.timeout = timeout;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  public void set_channel(String _channel) {
    this._channel = _channel;
  }

  public void set_group(String _group) {
    this._group = _group;
  }

  public void set_target(String _target) {
    this._target = _target;
  }

  public void set_user(String _user) {
    this._user = _user;
  }

  @NotNull
  @Override
  public String toString() {
    // Concatenates all seven fields, including the two marked @ExcludeField; a null field prints
    // as the text null.
    return "ChatTypingRequest{" +
        ", _user=" + _user +
        " _channel='" + _channel + '\'' +
        ", _target='" + _target + '\'' +
        ", _group='" + _group + '\'' +
        ", username='" + username + '\'' +
        ", text='" + text + '\'' +
        ", timeout='" + timeout + '\'' +
        '}';
  }
}
