/*
 * Represents one comment on a post, with its author, timestamps, like and comment counts, flags,
 * attachments, text, template data and a nested list of replies of the same type. Gson fills it
 * from JSON and maps the _replies key to reply. It is passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor visit sixteen fields in one order, and
 * replies are parceled recursively through this class's own CREATOR, so each reply carries its own
 * replies.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

import app.logger.ExcludeField;

import org.jetbrains.annotations.NotNull;

public class RecentPostComment implements Parcelable {
    /**
     * The empty-string defaults for the id, post and user fields hold until JSON or a setter
     * replaces them; reading from a parcel can set them to null.
     */
    @ExcludeField private String _id = "";
    private int __v;
    private Date modifiedAt;
    private Date createdAt;
    private boolean userLiked;
    private RecentPostUser _user;
    private String _post = "";
    @ExcludeField private boolean deleted;
    private boolean isMarkedSpam;
    private String user = "";
    /**
     * These counts are boxed, so they stay null when unset and keep that null through a parcel by
     * way of writeValue.
     */
    private Long likes;
    private Long comments;
    private List<Attachment> attachments;
    private String text;
    @SerializedName("_replies")
    private List<RecentPostComment> reply;
    private TemplateData templateData;

    public RecentPostComment() {}

    public List<Attachment> getAttachment() {
        return attachments;
    }

    public Long getComments() {
        return comments;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Long getLikes() {
        return likes;
    }

    public Date getModifiedAt() {
        return modifiedAt;
    }

    public List<RecentPostComment> getReply() {
        return reply;
    }

    public TemplateData getTemplateData() {
        return templateData;
    }

    public String getText() {
        return text;
    }

    public String getUser() {
        return user;
    }

    public int get__v() {
        return __v;
    }

    public String get_id() {
        return _id;
    }

    public String get_post() {
        return _post;
    }

    public RecentPostUser get_user() {
        return _user;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isMarkedSpam() {
        return isMarkedSpam;
    }

    public boolean isUserLiked() {
        return userLiked;
    }

    public void setAttachment(List<Attachment> attachment) {
        this.attachments = attachment;
    }

    public void setComments(Long comments) {
        this.comments = comments;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setIsMarkedSpam(boolean isMarkedSpam) {
        this.isMarkedSpam = isMarkedSpam;
    }

    public void setLikes(Long likes) {
        this.likes = likes;
    }

    public void setModifiedAt(Date modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public void setReply(List<RecentPostComment> reply) {
        this.reply = reply;
    }

    public void setTemplateData(TemplateData templateData) {
        this.templateData = templateData;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setUserLiked(boolean userLiked) {
        this.userLiked = userLiked;
    }

    public void set__v(int __v) {
        this.__v = __v;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public void set_post(String _post) {
        this._post = _post;
    }

    public void set_user(RecentPostUser _user) {
        this._user = _user;
    }

    @NotNull
    @Override
    public String toString() {
        return "RecentPostComment{" +
                "_id='" + _id + '\'' +
                ", __v=" + __v +
                ", modifiedAt=" + modifiedAt +
                ", createdAt=" + createdAt +
                ", userLiked=" + userLiked +
                ", _user=" + _user +
                ", _post='" + _post + '\'' +
                ", deleted=" + deleted +
                ", isMarkedSpam=" + isMarkedSpam +
                ", user='" + user + '\'' +
                ", likes=" + likes +
                ", comments=" + comments +
                ", attachments='" + attachments + '\'' +
                ", text='" + text + '\'' +
                ", templateData='" + templateData + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._id);
        dest.writeInt(this.__v);
        // A null date is written as -1 and read back as null; any other date travels as epoch
        // milliseconds.
        dest.writeLong(this.modifiedAt != null ? this.modifiedAt.getTime() : -1);
        dest.writeLong(this.createdAt != null ? this.createdAt.getTime() : -1);
        dest.writeByte(this.userLiked ? (byte) 1 : (byte) 0);
        // writeParcelable stores the class name before the contents, and a null user reads back as
        // null.
        dest.writeParcelable(this._user, 0);
        dest.writeString(this._post);
        dest.writeByte(this.deleted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMarkedSpam ? (byte) 1 : (byte) 0);
        dest.writeString(this.user);
        // writeValue writes a type tag before the number, so a null count survives and readValue
        // returns null.
        dest.writeValue(this.likes);
        dest.writeValue(this.comments);
        dest.writeTypedList(this.attachments);
        dest.writeString(this.text);
        // Each reply is written by this same method, so the depth of recursion here follows the
        // depth of nested replies.
        dest.writeTypedList(this.reply);
        dest.writeParcelable(this.templateData, 0);
    }

    protected RecentPostComment(Parcel in) {
        this._id = in.readString();
        this.__v = in.readInt();
        long tmpModifiedAt = in.readLong();
        this.modifiedAt = tmpModifiedAt == -1 ? null : new Date(tmpModifiedAt);
        long tmpCreatedAt = in.readLong();
        this.createdAt = tmpCreatedAt == -1 ? null : new Date(tmpCreatedAt);
        this.userLiked = in.readByte() != 0;
        this._user = in.readParcelable(RecentPostUser.class.getClassLoader());
        this._post = in.readString();
        this.deleted = in.readByte() != 0;
        this.isMarkedSpam = in.readByte() != 0;
        this.user = in.readString();
        // readValue returns an Object; the cast holds because only a Long or null is written at
        // this slot.
        this.likes = (Long) in.readValue(Long.class.getClassLoader());
        this.comments = (Long) in.readValue(Long.class.getClassLoader());
        this.attachments = in.createTypedArrayList(Attachment.CREATOR);
        this.text = in.readString();
        // Uses this class's own CREATOR, so replies and their replies are rebuilt recursively.
        this.reply = in.createTypedArrayList(RecentPostComment.CREATOR);
        this.templateData = in.readParcelable(TemplateData.class.getClassLoader());
    }

    public static final Parcelable.Creator<RecentPostComment> CREATOR = new Parcelable.Creator<RecentPostComment>() {
        @Override public RecentPostComment createFromParcel(Parcel source) {
            return new RecentPostComment(source);
        }

        @Override public RecentPostComment[] newArray(int size) {
            return new RecentPostComment[size];
        }
    };
}
