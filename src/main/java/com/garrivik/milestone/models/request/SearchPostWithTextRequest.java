/*
 * Carries the inputs of a text search over posts: the search text, channel and user ids, optional
 * group and poster id arrays, a FeedOptionRequest, a date range and a content Filter. Gson's
 * SerializedName annotations decide the JSON keys for the filter, the id arrays and the Filter's
 * fields. Filter.isSet tells a caller whether any content criterion was chosen.
 */
package com.garrivik.milestone.models.request;

import com.google.gson.annotations.SerializedName;

public class SearchPostWithTextRequest {
    private String searchText;
    private String _channel;
    private String _user;
    /**
     * SerializedName gives these fields wire names that differ from their Java names: groupIds goes out
     * as _groups and userIds as _postedBys.
     */
    @SerializedName("filter") private Filter filter;
    @SerializedName("_groups") private String groupIds[];
    @SerializedName("_postedBys") private String userIds[];
    private FeedOptionRequest options;
    /**
     * Start and end dates are plain strings; no format or ordering between them is checked here.
     */
    private String startDate;
    private String endDate;

    public String getEndDate() {
        return endDate;
    }

    public Filter getFilter() {
        return filter;
    }

    /**
     * Returns the array itself rather than a copy, so edits by the caller change this request.
     */
    public String[] getGroupIds() {
        return groupIds;
    }

    public FeedOptionRequest getOptions() {
        return options;
    }

    public String getSearchText() {
        return searchText;
    }

    public String getStartDate() {
        return startDate;
    }

    public String[] getUserIds() {
        return userIds;
    }

    public String get_channel() {
        return _channel;
    }

    public String get_user() {
        return _user;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    public void setGroupIds(String[] groupIds) {
        this.groupIds = groupIds;
    }

    public void setOptions(FeedOptionRequest options) {
        this.options = options;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setUserIds(String[] userIds) {
        this.userIds = userIds;
    }

    public void set_channel(String _channel) {
        this._channel = _channel;
    }

    public void set_user(String _user) {
        this._user = _user;
    }

    /**
     * Its fields are written only through setters and reach JSON through Gson's field access; it
     * has no getters.
     */
    static public class Filter {

        @SerializedName("nImages") private int images;
        @SerializedName("nVideos") private int videos;
        @SerializedName("nDocs") private int documents;
        @SerializedName("hasLinks") private boolean links;

        /**
         * True when any count is non-zero or links is true. With all counts at 0 and links false
         * it returns false, and setting documents to 2 makes it true. A negative count also counts
         * as set, because only != 0 is tested.
         */
        public boolean isSet() {
            return images != 0 || links || videos != 0 || documents != 0;
        }

        public void setDocuments(int documents) {
            this.documents = documents;
        }

        public void setImages(int images) {
            this.images = images;
        }

        public void setLinks(boolean links) {
            this.links = links;
        }

        public void setVideos(int videos) {
            this.videos = videos;
        }
    }
}
