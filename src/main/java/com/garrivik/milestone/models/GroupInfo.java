/*
 * Describes a group by name, description and SpotPreferences. Jackson reads it from JSON, and the
 * class annotation makes Jackson skip unknown properties. It moves between components as a
 * Parcelable, written in the order postId, _id, name, description, preferences, and the protected
 * constructor reads the fields back in that same order. toString prints all five fields.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import app.logger.ExcludeField;

import org.jetbrains.annotations.NotNull;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupInfo implements Parcelable {

    /**
     * postId has package access, unlike the other fields, so classes in this package can read or
     * set it without its accessors.
     */
    @ExcludeField
    String postId;
    private String name;
    private String description;
    private SpotPreferences preferences;
    @ExcludeField
    private String _id;



    public GroupInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.postId);
        dest.writeString(this._id);
        dest.writeString(this.name);
        dest.writeString(this.description);
        // The nested SpotPreferences is written together with its class name, so the reader passes
        // SpotPreferences' class loader to rebuild it.
        dest.writeParcelable(this.preferences,flags);
    }

    protected GroupInfo(Parcel in) {
        this.postId = in.readString();
        this._id = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        preferences = in.readParcelable(SpotPreferences.class.getClassLoader());
    }

    public static final Creator<GroupInfo> CREATOR = new Creator<GroupInfo>() {
        @Override
        public GroupInfo createFromParcel(Parcel in) {
            return new GroupInfo(in);
        }

        @Override
        public GroupInfo[] newArray(int size) {
            return new GroupInfo[size];
        }
    };

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getPostId() {
        return postId;
    }

    /**
     * The preferences field is reached only through these misspelled getSpotPrefrences and
     * setSpotPrefrences accessors.
     */
    public SpotPreferences getSpotPrefrences() {
        return preferences;
    }

    public String get_id() {
        return _id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setSpotPrefrences(SpotPreferences spotPrefrences) {
        this.preferences = spotPrefrences;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    /**
     * preferences is printed inside quotes through its own toString, and a null value shows as
     * null.
     */
    @NotNull
    @Override
    public String toString() {
        return "GroupInfo{" +
                "_id='" + _id + '\'' +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", postId='" + postId + '\'' +
                ", preferences='" + preferences + '\'' +
                '}';
    }
}
