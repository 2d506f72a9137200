/*
 * Bundles paging, sorting, search text, nested comment and like options, and several boolean
 * switches for a feed query. Jackson skips unknown JSON properties when it reads this class.
 * Instances cross Android component boundaries as Parcelables: writeToParcel writes eleven values
 * and the Parcel constructor reads them back in the same order. The nested option objects travel
 * as their own Parcelables, and the booleans are stored as single bytes.
 */
package com.garrivik.milestone.models.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.jetbrains.annotations.NotNull;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FeedOptionRequest implements Parcelable {
    /**
     * The comment and like options are parcelled with writeParcelable and read with
     * readParcelable, so both types must themselves be Parcelable.
     */
    CommentOptionRequest commentsOptions;
    LikeOptionRequest likesOptions;
    private int pageSize;
    private int pageNumber;
    private String startId;
    boolean viewsOptions;
     SortField sortField;
    private String searchText;
    private boolean includeAllMatchingIds;
    boolean before;
    boolean after;

    /**
     * Reads the eleven values in exactly the order writeToParcel writes them; a mismatch in order
     * or type corrupts every value after it.
     */
    protected FeedOptionRequest(Parcel in) {
        // readParcelable returns null where writeToParcel wrote a null, so nested options that
        // were never set stay null after the round trip.
        commentsOptions = in.readParcelable(CommentOptionRequest.class.getClassLoader());
        likesOptions = in.readParcelable(LikeOptionRequest.class.getClassLoader());
        pageSize = in.readInt();
        pageNumber = in.readInt();
        startId = in.readString();
        // Booleans come back from single bytes: 0 gives false and any other value gives true.
        viewsOptions = in.readByte() != 0;
        sortField = in.readParcelable(SortField.class.getClassLoader());
        searchText = in.readString();
        includeAllMatchingIds = in.readByte() != 0;
        before = in.readByte() != 0;
        after = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are passed on to each nested Parcelable so it writes itself under the same
        // conditions.
        dest.writeParcelable(commentsOptions, flags);
        dest.writeParcelable(likesOptions, flags);
        dest.writeInt(pageSize);
        dest.writeInt(pageNumber);
        dest.writeString(startId);
        dest.writeByte(viewsOptions ? (byte) 1 : (byte) 0);
        dest.writeParcelable(sortField, flags);
        dest.writeString(searchText);
        dest.writeByte(includeAllMatchingIds ? (byte) 1 : (byte) 0);
        dest.writeByte(before ? (byte) 1 : (byte) 0);
        dest.writeByte(after ? (byte) 1 : (byte) 0);
    }

    public static final Creator<FeedOptionRequest> CREATOR = new Creator<FeedOptionRequest>() {
        @Override
        public FeedOptionRequest createFromParcel(Parcel in) {
            return new FeedOptionRequest(in);
        }

        @Override
        public FeedOptionRequest[] newArray(int size) {
            return new FeedOptionRequest[size];
        }
    };

    /**
     * Fields start as zero, null or false; Jackson and the setters build instances through this
     * constructor.
     */
    public FeedOptionRequest() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public CommentOptionRequest getCommentsOptions() {
        return commentsOptions;
    }

    public LikeOptionRequest getLikesOptions() {
        return likesOptions;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getSearchText() {
        return searchText;
    }

    public SortField getSortField() {
        return sortField;
    }

    public String getStartId() {
        return startId;
    }

    public boolean isAfter() {
        return after;
    }

    public boolean isBefore() {
        return before;
    }

    public boolean isIncludeAllMatchingIds() {
        return includeAllMatchingIds;
    }

    public boolean isViewsOptions() {
        return viewsOptions;
    }

    public void setAfter(boolean after) {
        this.after = after;
    }

    public void setBefore(boolean before) {
        this.before = before;
    }

    public void setCommentsOptions(CommentOptionRequest commentsOptions) {
        this.commentsOptions = commentsOptions;
    }

    public void setIncludeAllMatchingIds(boolean includeAllMatchingIds) {
        this.includeAllMatchingIds = includeAllMatchingIds;
    }

    public void setLikesOptions(LikeOptionRequest likesOptions) {
        this.likesOptions = likesOptions;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setSortField(SortField sortField) {
        this.sortField = sortField;
    }

    public void setStartId(String startId) {
        this.startId = startId;
    }

    /**
     * The parameter name differs from the field, but this sets viewsOptions, which isViewsOptions
     * returns.
     */
    public void setViewsOptions(boolean includeAllViews) {
        this.viewsOptions = includeAllViews;
    }

    @NotNull
    @Override
    public String toString() {
        // The nested option objects appear here through their own toString output.
        return "FeedOptionRequest{" +
                "commentsOptions=" + commentsOptions +
                "likesOptions=" + likesOptions +
                ", pageSize=" + pageSize +
                ", pageNumber=" + pageNumber +
                ", startId='" + startId + '\'' +
                "viewsOptions=" + viewsOptions +
                "sortField=" + sortField +
                "searchText=" + searchText +
                "includeAllMatchingIds=" + includeAllMatchingIds +
                "before=" + before +
                "after=" + after +
                '}';
    }
}
