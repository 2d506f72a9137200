/*
 * Holds one key and value pair with a related id and type, filled by Jackson from JSON and passed
 * between Android components as a Parcelable.
 */
package com.garrivik.milestone.bramerio.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.jetbrains.annotations.NotNull;

/**
 * Unknown JSON properties are ignored, and field visibility ANY lets Jackson set the
 * package-private fields directly, since the class has no setters.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class ActionControlData implements Parcelable {
  /**
   * Rebuilds instances through the Parcel constructor; BotInfo uses it to read back its list of
   * these objects.
   */
  public static final Parcelable.Creator<ActionControlData> CREATOR =
      new Parcelable.Creator<ActionControlData>() {
        @Override
        public ActionControlData createFromParcel(Parcel source) {
          return new ActionControlData(source);
        }
        
        @Override
        public ActionControlData[] newArray(int size) {
          return new ActionControlData[size];
        }
      };
  
  String key;
  String value;
  String teldeRelId;
  String teldeRelType;
  
  public ActionControlData() {
  }
  
  /**
   * The read order must match writeToParcel exactly: key, value, teldeRelId, teldeRelType.
   */
  protected ActionControlData(Parcel in) {
    this.key = in.readString();
    this.value = in.readString();
    this.teldeRelId = in.readString();
    this.teldeRelType = in.readString();
  }
  
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.key);
    dest.writeString(this.value);
    dest.writeString(this.teldeRelId);
    dest.writeString(this.teldeRelType);
  }
  
  @Override
  public int describeContents() {
    return 0;
  }
  
  @Override
  @NotNull
  public String toString() {
    // A null field prints as null inside the quotes.
    return "ActionControlData{" + "key='" + key + '\'' + ", value='" + value + '\''
        + ", teldeRelId='" + teldeRelId + '\'' + ", teldeRelType='" + teldeRelType + '\'' + '}';
  }
}
