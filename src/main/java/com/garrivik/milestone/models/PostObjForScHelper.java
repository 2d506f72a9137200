/*
 * Carries the data of a post as a plain bean with getters and setters: its type, channel, group,
 * user references, text fields, attachments and sponsored data. Jackson reads it from JSON, and it
 * is passed between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * handle the ten fields in one fixed order, so any added field must be written and read at the
 * same position. Attachments and sponsored data are parceled through their own Parcelable code.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Unknown JSON properties are ignored instead of making deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PostObjForScHelper implements Parcelable {
    /**
     * The fields have package access and no defaults, so any of them can be null after
     * construction or parsing.
     */
    String type;
    String _channel;
    String _group;
    String _user;
    String text;
    String subtitle;
    String content;
    String user;
    List<Attachment> attachments;
    SponsoredData sponsoredData;

    public PostObjForScHelper() {
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public String getContent() {
        return content;
    }

    public SponsoredData getSponsoredData() {
        return sponsoredData;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public String getUser() {
        return user;
    }

    public String get_channel() {
        return _channel;
    }

    public String get_group() {
        return _group;
    }

    public String get_user() {
        return _user;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSponsoredData(SponsoredData sponsoredData) {
        this.sponsoredData = sponsoredData;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void set_channel(String _channel) {
        this._channel = _channel;
    }

    public void set_group(String _group) {
        this._group = _group;
    }

    public void set_user(String _user) {
        this._user = _user;
    }

    @NotNull
    @Override
    public String toString() {
        // Includes every field; attachments and sponsored data print through their own toString.
        return "PostObjForScHelper{" +
                "type='" + type + '\'' +
                ", _channel='" + _channel + '\'' +
                ", _group='" + _group + '\'' +
                ", _user='" + _user + '\'' +
                ", text='" + text + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", content='" + content + '\'' +
                ", user='" + user + '\'' +
                ", attachments=" + attachments +
                ", sponsoredData=" + sponsoredData +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings are written in declaration order; a null string is allowed and reads back as
        // null.
        dest.writeString(this.type);
        dest.writeString(this._channel);
        dest.writeString(this._group);
        dest.writeString(this._user);
        dest.writeString(this.text);
        dest.writeString(this.subtitle);
        dest.writeString(this.content);
        dest.writeString(this.user);
        // A null list is written so that createTypedArrayList returns null when it is read.
        dest.writeTypedList(this.attachments);
        // writeParcelable records the object's class name ahead of its contents; readParcelable
        // needs that name and a class loader to rebuild it.
        dest.writeParcelable(sponsoredData, flags);
    }

    protected PostObjForScHelper(Parcel in) {
        this.type = in.readString();
        this._channel = in.readString();
        this._group = in.readString();
        this._user = in.readString();
        this.text = in.readString();
        this.subtitle = in.readString();
        this.content = in.readString();
        this.user = in.readString();
        this.attachments = in.createTypedArrayList(Attachment.CREATOR);
        // SponsoredData's class loader is passed so that the class named in the parcel can be
        // found.
        this.sponsoredData = in.readParcelable(SponsoredData.class.getClassLoader());

    }

    /**
     * Android uses this to rebuild instances and arrays, for example when a list of these is read
     * back.
     */
    public static final Creator<PostObjForScHelper> CREATOR = new Creator<PostObjForScHelper>() {
        @Override
        public PostObjForScHelper createFromParcel(Parcel source) {
            return new PostObjForScHelper(source);
        }

        @Override
        public PostObjForScHelper[] newArray(int size) {
            return new PostObjForScHelper[size];
        }
    };
}
