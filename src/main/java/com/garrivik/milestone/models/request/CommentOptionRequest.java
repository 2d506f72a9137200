/*
 * Paging options for comments (page size, an optional page number and a start id) that Android can
 * move in a Parcel. writeToParcel and the Parcel constructor handle pageSize, pageNumber and
 * startId in that order.
 */
package com.garrivik.milestone.models.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.jetbrains.annotations.NotNull;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CommentOptionRequest implements Parcelable {
    int pageSize;
    /**
     * Boxed so it can be absent; setPageNumber takes an int, so once a value is set the setter
     * can't clear it back to null.
     */
    Integer pageNumber;
    String startId;

    public CommentOptionRequest() {
    }

    /**
     * Null when the page number was never set, or came back from a parcel as -1.
     */
    public Integer getPageNumber() {
        return pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getStartId() {
        return startId;
    }

    /**
     * Autoboxes the int; setPageNumber(-1) stores -1, but a parcel round trip turns it into null.
     */
    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setStartId(String startId) {
        this.startId = startId;
    }

    @Override
    @NotNull
    public String toString() {
        return "CommentOptionRequest{" +
                "pageSize=" + pageSize +
                ", pageNumber=" + pageNumber +
                ", startId='" + startId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pageSize);
        // -1 marks a missing page number
        dest.writeInt(this.pageNumber == null ? -1 : this.pageNumber);
        dest.writeString(this.startId);
    }

    protected CommentOptionRequest(Parcel in) {
        this.pageSize = in.readInt();
        int tmpPageNumber = in.readInt();
        // Example: a written 3 reads back as 3, and a written -1 becomes null.
        this.pageNumber = tmpPageNumber == -1 ? null : tmpPageNumber;
        this.startId = in.readString();
    }

    /**
     * Lets the platform rebuild instances and arrays from a parcel.
     */
    public static final Parcelable.Creator<CommentOptionRequest> CREATOR = new Parcelable.Creator<CommentOptionRequest>() {
        public CommentOptionRequest createFromParcel(Parcel source) {
            return new CommentOptionRequest(source);
        }

        public CommentOptionRequest[] newArray(int size) {
            return new CommentOptionRequest[size];
        }
    };
}
