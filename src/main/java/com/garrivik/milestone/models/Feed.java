/*
 * Holds one feed post with its likes, comments, spam reports and attachment, and carries it
 * between Android components as a Parcelable. A Parcel has no field names, so writeToParcel and
 * the private Parcel constructor must handle the same fields in the same order. The platform
 * reaches that constructor through CREATOR. The nested Like, FeedComment and SpamReport lists and
 * the Attachment are written by their own Parcelable code. The user and userName fields are set
 * only through setters and are not written to the parcel, so a Feed rebuilt from a parcel has them
 * null.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Feed implements Parcelable{
    private String id;
    private String userId;
    private String type;
    private String content;
    private List<Like> likes;
    private List<FeedComment> feedComments;
    private String sponsoredContent;
    private Double lastModifiedDate;
    private Double createdDate;
    private Attachment attachment;
    private User user;
    private List<SpamReport> spamReports;
    /**
     * weight is a primitive long, so it starts at 0 and can never be null, unlike the boxed Double
     * dates.
     */
    private long weight;
    private String userName;

    /**
     * Android rebuilds a Feed or allocates a Feed array through this public static CREATOR field,
     * which the Parcelable contract requires.
     */
    public static Creator<Feed> CREATOR = new Creator<Feed>() {
        @Override
        public Feed createFromParcel(Parcel source) {
            return new Feed(source);
        }

        @Override
        public Feed[] newArray(int size) {
            return new Feed[size];
        }
    };

    public Feed(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.userId);
        dest.writeString(this.type);
        dest.writeString(this.content);
        dest.writeString(this.sponsoredContent);
        // The dates go through writeValue rather than writeDouble because writeValue writes a type
        // tag first and can carry a null Double.
        dest.writeValue(this.lastModifiedDate);
        dest.writeValue(this.createdDate);
        // writeTypedList writes a count and then each element; a null list is written with a count
        // of -1.
        dest.writeTypedList(this.likes);
        dest.writeTypedList(this.feedComments);
        dest.writeLong(this.weight);
        dest.writeTypedList(this.spamReports);
        // writeParcelable records the class name ahead of the data, which is why the reader
        // supplies Attachment's class loader.
        dest.writeParcelable(this.attachment, flags);
    }

    private Feed(Parcel in) {
        this.id = in.readString();
        this.userId = in.readString();
        this.type = in.readString();
        this.content = in.readString();
        this.sponsoredContent = in.readString();
        this.lastModifiedDate = (Double) in.readValue(Double.class.getClassLoader());
        this.createdDate = (Double) in.readValue(Double.class.getClassLoader());
        // Each list is created empty before readTypedList fills it, because readTypedList writes
        // into an existing list. A list written as null therefore comes back empty, not null.
        this.likes = new ArrayList<Like>();
        in.readTypedList(this.likes, Like.CREATOR);
        this.feedComments = new ArrayList<FeedComment>();
        in.readTypedList(this.feedComments, FeedComment.CREATOR);
        this.weight = in.readLong();
        this.spamReports = new ArrayList<SpamReport>();
        in.readTypedList(this.spamReports, SpamReport.CREATOR);
        // This read order matches writeToParcel step for step: id, userId, type, content,
        // sponsoredContent, two dates, likes, comments, weight, spam reports, attachment. Adding a
        // field to one side and not the other shifts every later read.
        this.attachment = in.readParcelable(Attachment.class.getClassLoader());
    }

    public Attachment getAttachment() {
        return attachment;
    }

    /**
     * The getter hands out the stored list reference itself, so changes made by the caller show up
     * in this Feed.
     */
    public List<FeedComment> getComments() {
        return feedComments;
    }

    public String getContent() {
        return content;
    }

    public Double getCreatedDate() {
        return createdDate;
    }

    public String getId() {
        return id;
    }

    public Double getLastModifiedDate() {
        return lastModifiedDate;
    }

    public List<Like> getLikes() {
        return likes;
    }

    public List<SpamReport> getSpamReports() {
        return spamReports;
    }

    public String getSponsoredContent() {
        return sponsoredContent;
    }

    public String getType() {
        return type;
    }

    public User getUser() {
        return user;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public long getWeight() {
        return weight;
    }

    public void setAttachment(Attachment attachment) {
        this.attachment = attachment;
    }

    public void setComments(List<FeedComment> comments) {
        this.feedComments = comments;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatedDate(Double createdDate) {
        this.createdDate = createdDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastModifiedDate(Double lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    public void setLikes(List<Like> likes) {
        this.likes = likes;
    }

    public void setSpamReports(List<SpamReport> spamReports) {
        this.spamReports = spamReports;
    }

    public void setSponsoredContent(String sponsoredContent) {
        this.sponsoredContent = sponsoredContent;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWeight(long weight) {
        this.weight = weight;
    }
}
