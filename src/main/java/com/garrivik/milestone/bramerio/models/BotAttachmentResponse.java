package com.garrivik.milestone.bramerio.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Unknown JSON fields are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BotAttachmentResponse implements Parcelable {
  
  public static Parcelable.Creator<BotAttachmentResponse> CREATOR =
      new Parcelable.Creator<BotAttachmentResponse>() {
        @Override
        public BotAttachmentResponse createFromParcel(Parcel source) {
          return new BotAttachmentResponse(source);
        }
        
        /**
         * Create a new array of the Parcelable class.
         *
         * @param size Size of the array.
         * @return Returns an array of the Parcelable class, with every entry
         * initialized to null.
         */
        @Override
        public BotAttachmentResponse[] newArray(int size) {
          return new BotAttachmentResponse[size];
        }
      };
  private String token;
  private String previewUrl;
  
  public BotAttachmentResponse() {
  }
  
  /**
   * Reads the fields in the order writeToParcel writes them: token, then previewUrl. Changing
   * either side alone corrupts both values.
   */
  public BotAttachmentResponse(Parcel source) {
    this.token = source.readString();
    this.previewUrl = source.readString();
  }
  
  /**
   * Flatten this object in to a Parcel.
   *
   * @param dest The Parcel in which the object should be written.
   * @param flags Additional flags about how the object should be written. May be 0 or
   * {@link Parcelable#PARCELABLE_WRITE_RETURN_VALUE}.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(token);
    dest.writeString(previewUrl);
  }
  
  /**
   * Describe the kinds of special objects contained in this Parcelable
   * instance's marshaled representation.
   *
   * @return a bitmask indicating the set of special object types marshaled by the
   * Parcelable.
   */
  @Override
  public int describeContents() {
    return 0;
  }
  
  public String getPreviewUrl() {
    return previewUrl;
  }
  
  public String getToken() {
    return token;
  }
  
  public void setPreviewUrl(String previewUrl) {
    this.previewUrl = previewUrl;
  }
  
  public void setToken(String token) {
    this.token = token;
  }
}
