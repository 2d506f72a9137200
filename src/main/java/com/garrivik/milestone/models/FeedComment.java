/*
 * Holds one comment on a feed post, with its likes and spam reports, and is parcelled so it can
 * travel inside Feed's comment list. writeToParcel and the Parcel constructor must keep the same
 * field order: id, userId, attachment, content, timeStamp, likes, spam reports. feedId and
 * userName are set only through setters and are not written, so they are null on a comment rebuilt
 * from a parcel. Here attachment is a plain String, not Feed's Attachment object.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class FeedComment implements Parcelable{
    private String id;
    private Double timeStamp;
    private String feedId;
    private String content;
    private String userId;
    private String userName;
    private List<Like> likeList;
    private String attachment;
    private List<SpamReport> spamReports;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.userId);
        dest.writeString(this.attachment);
        dest.writeString(this.content);
        // writeValue tags the Double, so a null timeStamp reads back as null through readValue.
        dest.writeValue(this.timeStamp);
        dest.writeTypedList(this.likeList);
        dest.writeTypedList(this.spamReports);
    }

    /**
     * Both lists start empty, and readTypedList adds into them. A list that was written as null
     * arrives as an empty list.
     */
    public FeedComment(Parcel in) {
        this.id = in.readString();
        this.userId = in.readString();
        this.attachment = in.readString();
        this.content = in.readString();
        this.timeStamp = (Double) in.readValue(Double.class.getClassLoader());
        this.likeList = new ArrayList<Like>();
        in.readTypedList(this.likeList , Like.CREATOR);
        this.spamReports = new ArrayList<SpamReport>();
        in.readTypedList(this.spamReports , SpamReport.CREATOR);
    }

    /**
     * Feed's Parcel constructor passes this CREATOR to readTypedList to rebuild each comment in
     * its list.
     */
    public static Creator<FeedComment> CREATOR = new Creator<FeedComment>() {
        @Override
        public FeedComment createFromParcel(Parcel source) {
            return new FeedComment(source);
        }

        @Override
        public FeedComment[] newArray(int size) {
            return new FeedComment[size];
        }
    };

    public FeedComment(){

    }

    public String getAttachment() {
        return attachment;
    }

    public String getContent() {
        return content;
    }

    public String getFeedId() {
        return feedId;
    }

    public String getId() {
        return id;
    }

    /**
     * The likes accessors read and write the likeList field, so their names differ from the field
     * name.
     */
    public List<Like> getLikes() {
        return likeList;
    }

    public List<SpamReport> getSpamReports() {
        return spamReports;
    }

    public Double getTimeStamp() {
        return timeStamp;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLikes(List<Like> likeList) {
        this.likeList = likeList;
    }

    public void setSpamReports(List<SpamReport> spamReports) {
        this.spamReports = spamReports;
    }

    public void setTimeStamp(Double timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
