/*
 * Holds the identifiers and settings for deleting a comment, filled through setters and read back
 * through getters. It is Parcelable, so Android can pass it between components: writeToParcel
 * writes its eight fields in a fixed order, and CREATOR calls the Parcel constructor, which reads
 * them back in that same order. Gson uses the JSON key _case for caseId; every other field keeps
 * its own name.
 */
package com.garrivik.milestone.models.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public class DeleteCommentRequest implements Parcelable {
    String parentIdToExecuteFirst;
    private String _id;
    private String _user;
    private String _post;
    private String _channel;
    int feedPageSize;
    boolean commentOptions;

    /**
     * Gson writes and reads this field under the key _case rather than caseId.
     */
    @SerializedName("_case")
    private String caseId;


    public DeleteCommentRequest() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes must match the order of reads in the Parcel constructor exactly;
        // swapping two writes, or adding one without its matching read, shifts every later value.
        dest.writeString(parentIdToExecuteFirst);
        dest.writeString(_id);
        dest.writeString(_user);
        dest.writeString(_post);
        dest.writeString(_channel);
        dest.writeInt(feedPageSize);
        // The flag is stored as a single byte, 1 for true and 0 for false; the constructor turns
        // any nonzero byte back into true.
        dest.writeByte(commentOptions ? (byte) 1 : 0);
        dest.writeString(caseId);
    }

    /**
     * Each read takes the next value from the Parcel, so this sequence mirrors writeToParcel step
     * for step.
     */
    protected DeleteCommentRequest(Parcel in) {
        parentIdToExecuteFirst = in.readString();
        _id = in.readString();
        _user = in.readString();
        _post = in.readString();
        _channel = in.readString();
        feedPageSize = in.readInt();
        commentOptions = in.readByte() != 0;
        caseId = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild single instances and arrays from a Parcel; createFromParcel
     * hands the work to the protected constructor above.
     */
    public static final Creator<DeleteCommentRequest> CREATOR = new Creator<DeleteCommentRequest>() {
        @Override
        public DeleteCommentRequest createFromParcel(Parcel in) {
            return new DeleteCommentRequest(in);
        }

        @Override
        public DeleteCommentRequest[] newArray(int size) {
            return new DeleteCommentRequest[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcelled form holds no file descriptors.
        return 0;
    }

    public String getCaseId() {
        return caseId;
    }

    public int getFeedPageSize() {
        return feedPageSize;
    }

    public String getParentIdToExecuteFirst() {
        return parentIdToExecuteFirst;
    }

    public String get_channel() {
        return _channel;
    }

    public String get_id() {
        return _id;
    }

    public String get_post() {
        return _post;
    }

    public String get_user() {
        return _user;
    }

    public boolean isCommentOptions() {
        return commentOptions;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public void setCommentOptions(boolean commentOptions) {
        this.commentOptions = commentOptions;
    }

    public void setFeedPageSize(int feedPageSize) {
        this.feedPageSize = feedPageSize;
    }

    public void setParentIdToExecuteFirst(String parentIdToExecuteFirst) {
        this.parentIdToExecuteFirst = parentIdToExecuteFirst;
    }

    public void set_channel(String _channel) {
        this._channel = _channel;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public void set_post(String _post) {
        this._post = _post;
    }

    public void set_user(String _user) {
        this._user = _user;
    }

    @NotNull
    @Override
    public String toString() {
        return "DeleteCommentRequest{" +
                "parentIdToExecuteFirst='" + parentIdToExecuteFirst + '\'' +
                ", _id='" + _id + '\'' +
                ", _user='" + _user + '\'' +
                ", _post='" + _post + '\'' +
                ", _channel='" + _channel + '\'' +
                ", feedPageSize=" + feedPageSize +
                ", commentOptions=" + commentOptions +
                '}';
    }
}
