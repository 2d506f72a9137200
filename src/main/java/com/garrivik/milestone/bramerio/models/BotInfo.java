/*
 * Describes a bot by id, name, type, description, icon, three flags and a list of
 * ActionControlData, and moves it between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor must keep the same field order, because a Parcel holds values only by
 * position.
 */
package com.garrivik.milestone.bramerio.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BotInfo implements Parcelable {
  /**
   * Android uses this to rebuild BotInfo from a Parcel, for example when it is read back out of a
   * Bundle.
   */
  public static final Parcelable.Creator<BotInfo> CREATOR =
      new Parcelable.Creator<BotInfo>() {
        @Override
        public BotInfo createFromParcel(Parcel source) {
          return new BotInfo(source);
        }
        
        @Override
        public BotInfo[] newArray(int size) {
          return new BotInfo[size];
        }
      };
  private String _id;
  private String name;
  private boolean deleted;
  private String type;
  private String description;
  private String icon;
  private boolean isInteractive;
  private boolean isBackGround;
  /**
   * May be null; a null list survives a Parcel round trip as null.
   */
  List<ActionControlData> actionData;
  
  public BotInfo() {
  }
  
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this._id);
    dest.writeString(this.name);
    // Booleans are stored as single bytes, 1 for true and 0 for false; any non-zero byte reads
    // back as true.
    dest.writeByte(this.deleted ? (byte) 1 : (byte) 0);
    dest.writeString(this.type);
    dest.writeString(this.description);
    dest.writeString(this.icon);
    dest.writeByte(this.isInteractive ? (byte) 1 : (byte) 0);
    dest.writeByte(this.isBackGround ? (byte) 1 : (byte) 0);
    // Each element is written through ActionControlData.writeToParcel; a null list is written as a
    // length of -1.
    dest.writeTypedList(this.actionData);
  }
  
  protected BotInfo(Parcel in) {
    this._id = in.readString();
    this.name = in.readString();
    this.deleted = in.readByte() != 0;
    this.type = in.readString();
    this.description = in.readString();
    this.icon = in.readString();
    this.isInteractive = in.readByte() != 0;
    this.isBackGround = in.readByte() != 0;
    // Reads the list that writeToParcel wrote last, using ActionControlData.CREATOR; a length of
    // -1 gives back null.
    this.actionData = in.createTypedArrayList(ActionControlData.CREATOR);
  }
  
  @Override
  public int describeContents() {
    return 0;
  }
  
  public List<ActionControlData> getActionData() {
    return actionData;
  }
  
  public String getDescription() {
    return description;
  }
  
  public String getIcon() {
    return icon;
  }
  
  public String getName() {
    return name;
  }
  
  public String getType() {
    return type;
  }
  
  public String get_id() {
    return _id;
  }
  
  public boolean isBackGround() {
    return isBackGround;
  }
  
  public boolean isDeleted() {
    return deleted;
  }
  
  public boolean isInteractive() {
    return isInteractive;
  }
  
  public void setActionData(List<ActionControlData> actionData) {
    this.actionData = actionData;
  }
  
  public void setBackGround(boolean backGround) {
    isBackGround = backGround;
  }
  
  public void setDeleted(boolean deleted) {
    this.deleted = deleted;
  }
  
  public void setDescription(String description) {
    this.description = description;
  }
  
  public void setIcon(String icon) {
    this.icon = icon;
  }
  
  public void setInteractive(boolean interactive) {
    isInteractive = interactive;
  }
  
  public void setName(String name) {
    this.name = name;
  }
  
  public void setType(String type) {
    this.type = type;
  }
  
  public void set_id(String _id) {
    this._id = _id;
  }
}
