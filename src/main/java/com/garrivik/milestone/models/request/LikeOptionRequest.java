/*
 * Holds the page size, page number and sort-field name for like listings. It is Parcelable:
 * writeToParcel writes the two ints and then the string, and the Parcel constructor reads them
 * back in that order.
 */
package com.garrivik.milestone.models.request;

import android.os.Parcel;
import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;

public class LikeOptionRequest implements Parcelable {
    int pageSize;
    int pageNumber;
    /**
     * Here the sort field is a plain string, while FeedOptionRequest stores its sortField as a
     * SortField object.
     */
    String sortField;

    /**
     * Both page values start at zero and sortField starts null until their setters run.
     */
    public LikeOptionRequest() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pageSize);
        dest.writeInt(pageNumber);
        dest.writeString(sortField);
    }

    protected LikeOptionRequest(Parcel in) {
        pageSize = in.readInt();
        pageNumber = in.readInt();
        sortField = in.readString();
    }

    /**
     * FeedOptionRequest reaches this CREATOR through readParcelable when it rebuilds its
     * likesOptions.
     */
    public static final Creator<LikeOptionRequest> CREATOR = new Creator<LikeOptionRequest>() {
        @Override
        public LikeOptionRequest createFromParcel(Parcel in) {
            return new LikeOptionRequest(in);
        }

        @Override
        public LikeOptionRequest[] newArray(int size) {
            return new LikeOptionRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getSortField() {
        return sortField;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setSortField(String sortField) {
        this.sortField = sortField;
    }

    @NotNull
    @Override
    public String toString() {
        return "LikeOptionRequest{" +
                "pageSize=" + pageSize +
                ", pageNumber=" + pageNumber +
                ", sortField='" + sortField + '\'' +
                '}';
    }
}
