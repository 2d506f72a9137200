/*
 * Paging, search and sort options for a chat query, with nested like and comment options, that
 * Android components can pass to each other as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the fields in exactly the same order, and CREATOR is what the platform
 * calls to rebuild an instance. Jackson ignores unknown properties when it reads this class.
 */
package com.garrivik.milestone.models.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatOptionRequest implements Parcelable {
    private LikeOptionRequest likesOptions;
    private CommentOptionRequest commentsOptions;
    private int pageSize;
    private String startId;
    private String searchText;
    private String matchId;
    private boolean includeAllMatchingIds;
    /**
     * Two int fields declared on one line; both default to 0 and are written to the parcel after
     * includeAllMatchingIds.
     */
    private int before,after;
    private boolean viewsOptions;
    /**
     * Written with writeParcelable, so SortField must itself be Parcelable.
     */
    private SortField sortField;

    /**
     * No-arg constructor for callers and JSON readers; every field starts at its default of null,
     * 0 or false.
     */
    public ChatOptionRequest() {
    }

    public int getAfter() {
        return after;
    }

    public int getBefore() {
        return before;
    }

    public LikeOptionRequest getLikesOptions() {
        return likesOptions;
    }

    public CommentOptionRequest getCommentsOptions() {
        return commentsOptions;
    }

    public String getMatchId() {
        return matchId;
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

    public boolean isIncludeAllMatchingIds() {
        return includeAllMatchingIds;
    }

    public boolean isViewsOptions() {
        return viewsOptions;
    }

    public void setAfter(int after) {
        this.after = after;
    }

    public void setBefore(int before) {
        this.before = before;
    }

    public void setLikesOptions(LikeOptionRequest likesOptions) {
        this.likesOptions = likesOptions;
    }

    public void setCommentsOptions(CommentOptionRequest commentsOptions) {
        this.commentsOptions = commentsOptions;
    }

    public void setIncludeAllMatchingIds(boolean includeAllMatchingIds) {
        this.includeAllMatchingIds = includeAllMatchingIds;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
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

    public void setViewsOptions(boolean viewsOptions) {
        this.viewsOptions = viewsOptions;
    }

    @Override
    public String toString() {
        return "ChatOptionRequest{" +
                "commentsOptions=" + commentsOptions +
                ", pageSize=" + pageSize +
                ", startId='" + startId + '\'' +
                ", searchText='" + searchText + '\'' +
                ", includeAllMatchingIds=" + includeAllMatchingIds +
                ", before=" + before +
                ", after=" + after +
                ", viewsOptions=" + viewsOptions +
                ", likesOptions=" + likesOptions +
                ", sortField=" + sortField +
                ", matchId='" + matchId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: commentsOptions, pageSize, startId, searchText,
        // includeAllMatchingIds, before, after, viewsOptions, likesOptions, sortField, matchId.
        // Reordering a write, or adding a field without mirroring it in ChatOptionRequest(Parcel),
        // shifts every later read.
        dest.writeParcelable(this.commentsOptions, flags);
        dest.writeInt(this.pageSize);
        dest.writeString(this.startId);
        dest.writeString(this.searchText);
        // Booleans go out as one byte, 1 for true and 0 for false.
        dest.writeByte(this.includeAllMatchingIds ? (byte) 1 : (byte) 0);
        dest.writeInt(this.before);
        dest.writeInt(this.after);
        dest.writeByte(this.viewsOptions ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.likesOptions, flags);
        dest.writeParcelable(this.sortField, flags);
        dest.writeString(this.matchId);
    }

    protected ChatOptionRequest(Parcel in) {
        // Each nested Parcelable is read with its own class loader so its CREATOR can be found; a
        // null written by writeParcelable comes back as null.
        this.commentsOptions = in.readParcelable(CommentOptionRequest.class.getClassLoader());
        this.pageSize = in.readInt();
        this.startId = in.readString();
        this.searchText = in.readString();
        // Any nonzero byte reads as true, matching the 1 or 0 written above.
        this.includeAllMatchingIds = in.readByte() != 0;
        this.before = in.readInt();
        this.after = in.readInt();
        this.viewsOptions = in.readByte() != 0;
        this.likesOptions = in.readParcelable(LikeOptionRequest.class.getClassLoader());
        this.sortField = in.readParcelable(SortField.class.getClassLoader());
        this.matchId = in.readString();
    }

    /**
     * The platform uses this to rebuild instances and arrays from a parcel; the field must be
     * public, static and named CREATOR.
     */
    public static final Creator<ChatOptionRequest> CREATOR = new Creator<ChatOptionRequest>() {
        public ChatOptionRequest createFromParcel(Parcel source) {
            return new ChatOptionRequest(source);
        }

        public ChatOptionRequest[] newArray(int size) {
            return new ChatOptionRequest[size];
        }
    };
}
