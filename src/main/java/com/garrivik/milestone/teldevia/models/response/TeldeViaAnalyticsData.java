/*
 * Groups, for one channel and one post, four lists of TeldeViaData entries (views, likes, readBy,
 * reactions) with a count and a page number, and carries them across a Parcel. writeToParcel
 * writes the two strings, then the four lists as typed lists, then count and pageNumber, and the
 * Parcel constructor, called through CREATOR, reads them back in that order. Some fields carry the
 * ExcludeField annotation, which the Parcel code ignores, and toString still prints every field.
 */
package com.garrivik.milestone.teldevia.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import app.logger.ExcludeField;

import org.jetbrains.annotations.NotNull;

public class TeldeViaAnalyticsData implements Parcelable {

    /**
     * Leaves all four lists null and pageNumber at 0, so callers must set the lists before
     * touching their elements.
     */
    public TeldeViaAnalyticsData() {
    }

    @ExcludeField
    String _channel = "";

    String _post = "";

    @ExcludeField
    List<TeldeViaData> views;

    @ExcludeField
    List<TeldeViaData> likes;

    List<TeldeViaData> readBy;

    List<TeldeViaData> reactions;


    /**
     * Starts at 0 and changes only through setCount, the full constructor or the Parcel
     * constructor.
     */
    int count = 0;

    public int getCount() {
        return count;
    }

    /**
     * Has no initializer, so it is 0 until set.
     */
    int pageNumber;

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * A null list is written as length -1 and createTypedArrayList turns that back into null, so
     * null and empty lists each come back as they were.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._channel);
        dest.writeString(this._post);
        dest.writeTypedList(this.views);
        dest.writeTypedList(this.likes);
        dest.writeTypedList(this.readBy);
        dest.writeTypedList(this.reactions);
        dest.writeInt(this.count);
        dest.writeInt(this.pageNumber);
    }

    /**
     * The argument order puts pageNumber before count, the reverse of the parcel order. The list
     * references are stored as passed, so later changes the caller makes to those lists show here
     * too.
     */
    public TeldeViaAnalyticsData( String _channel, String _post, int pageNumber,int count, List<TeldeViaData> views, List<TeldeViaData> likes, List<TeldeViaData> readBy, List<TeldeViaData> reactions) {
        this._channel = _channel;
        this._post = _post;
        this.pageNumber = pageNumber;
        this.count = count;
        this.views = views;
        this.likes = likes;
        this.readBy = readBy;
        this.reactions = reactions;
    }

    /**
     * Must read in the same order writeToParcel writes. Each list is rebuilt with
     * TeldeViaData.CREATOR, so every element has to be a TeldeViaData.
     */
    protected TeldeViaAnalyticsData(Parcel in) {
        this._channel = in.readString();
        this._post = in.readString();
        this.views = in.createTypedArrayList(TeldeViaData.CREATOR);
        this.likes = in.createTypedArrayList(TeldeViaData.CREATOR);
        this.readBy = in.createTypedArrayList(TeldeViaData.CREATOR);
        this.reactions = in.createTypedArrayList(TeldeViaData.CREATOR);
        this.count = in.readInt();
        this.pageNumber = in.readInt();
    }

    public static final Creator<TeldeViaAnalyticsData> CREATOR = new Creator<TeldeViaAnalyticsData>() {
        @Override
        public TeldeViaAnalyticsData createFromParcel(Parcel source) {
            return new TeldeViaAnalyticsData(source);
        }

        @Override
        public TeldeViaAnalyticsData[] newArray(int size) {
            return new TeldeViaAnalyticsData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public List<TeldeViaData> getLikes() {
        return likes;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public String getPost() {
        return _post;
    }

    public List<TeldeViaData> getReactions() {
        return reactions;
    }

    public List<TeldeViaData> getReadBy() {
        return readBy;
    }

    public List<TeldeViaData> getViews() {
        return views;
    }

    public String get_channel() {
        return _channel;
    }

    public void setLikes(List<TeldeViaData> likes) {
        this.likes = likes;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPost(String _post) {
        this._post = _post;
    }

    public void setReactions(List<TeldeViaData> reactions) {
        this.reactions = reactions;
    }

    public void setReadBy(List<TeldeViaData> readBy) {
        this.readBy = readBy;
    }

    public void setViews(List<TeldeViaData> views) {
        this.views = views;
    }

    public void set_channel(String _channel) {
        this._channel = _channel;
    }

    @NotNull
    @Override
    public String toString() {
        // No separator comes before pageNumber, so count 5 and page 2 print as
        // ",count=5pageNumber=2".
        return "TeldeViaAnalyticsData{" +
                "_channel=" + _channel +
                ", _post=" + _post +
                ", views='" + views + '\'' +
                ", likes='" + likes + '\'' +
                ", readBy='" + readBy + '\'' +
                ", reactions='" + reactions + '\'' +
                ",count=" + count  + "pageNumber=" + pageNumber +
                '}';
    }


}
