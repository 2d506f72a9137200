/*
 * Holds a named item with an id, category, icon, layout type, a list of TeldeRelData entries and a
 * post id; it can be read from JSON and passed as a Parcelable. The Parcel constructor and
 * writeToParcel use the same order, with the data list between layoutType and postId. Changing one
 * without the other corrupts every field after the change.
 */
package com.garrivik.milestone.bramerio.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Unknown JSON properties are ignored. Under Jackson's default visibility the package-private
 * fields are not used, so property names come from the accessors, such as "category" and "_id".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TeldeRel implements Parcelable {
  String name;
  String id;
  String Category;
  String icon;
  String layoutType;
  List<TeldeRelData> data;
  String postId;
  
  protected TeldeRel(Parcel in) {
    this.name = in.readString();
    this.id = in.readString();
    this.Category = in.readString();
    this.icon = in.readString();
    this.layoutType = in.readString();
    // The list sits in the middle of the order, so postId is read only after all its entries.
    this.data = in.createTypedArrayList(TeldeRelData.CREATOR);
    this.postId = in.readString();
  }
  
  public static final Creator<TeldeRel> CREATOR = new Creator<TeldeRel>() {
    @Override
    public TeldeRel createFromParcel(Parcel in) {
      return new TeldeRel(in);
    }
    
    @Override
    public TeldeRel[] newArray(int size) {
      return new TeldeRel[size];
    }
  };
  
  @Override
  public int describeContents() {
    return 0;
  }
  
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.name);
    dest.writeString(this.id);
    dest.writeString(this.Category);
    dest.writeString(this.icon);
    dest.writeString(this.layoutType);
    dest.writeTypedList(this.data);
    dest.writeString(this.postId);
  }
  
  public TeldeRel() {
  }
  
  public String getCategory() {
    return Category;
  }
  
  public List<TeldeRelData> getData() {
    return data;
  }
  
  public String getIcon() {
    return icon;
  }
  
  public String getLayoutType() {
    return layoutType;
  }
  
  public String getName() {
    return name;
  }
  
  public String getPostId() {
    return postId;
  }
  
  /**
   * Returns the id field under the accessor name get_id, the same name BotInfo uses.
   */
  public String get_id() {
    return id;
  }
  
  public void setCategory(String category) {
    Category = category;
  }
  
  public void setData(List<TeldeRelData> data) {
    this.data = data;
  }
  
  public void setIcon(String icon) {
    this.icon = icon;
  }
  
  public void setLayoutType(String layoutType) {
    this.layoutType = layoutType;
  }
  
  public void setName(String name) {
    this.name = name;
  }
  
  public void setPostId(String postId) {
    this.postId = postId;
  }
  
  public void set_id(String id) {
    this.id = id;
  }
  
  @Override
  @NotNull
  public String toString() {
    // The data list prints through each TeldeRelData element's own toString.
    return "TeldeRel{" + "name='" + name + '\'' + ", id='" + id + '\'' + ", Category='"
        + Category + '\'' + ", icon='" + icon + '\'' + ", layoutType='" + layoutType + '\''
        + ", data=" + data + ", postId='" + postId + '\'' + '}';
  }
}
