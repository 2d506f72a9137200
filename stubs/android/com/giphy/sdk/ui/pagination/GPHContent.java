// Stand-in for the Giphy SDK's GPHContent (com.giphy.sdk is not served): what a GiphyGridView is to
// show, a trending set of one media type or a search query for one type.
package com.giphy.sdk.ui.pagination;

import com.giphy.sdk.core.models.enums.MediaType;

public final class GPHContent {
    public static final GPHContent trendingGifs = new GPHContent(MediaType.gif, null);
    public static final GPHContent trendingStickers = new GPHContent(MediaType.sticker, null);
    public static final GPHContent trendingText = new GPHContent(MediaType.text, null);
    public static final GPHContent emoji = new GPHContent(MediaType.emoji, null);

    private final MediaType mediaType;
    private final String searchQuery;

    private GPHContent(MediaType mediaType, String searchQuery) {
        this.mediaType = mediaType;
        this.searchQuery = searchQuery;
    }

    public static GPHContent searchQuery(String search, MediaType mediaType) {
        return new GPHContent(mediaType, search);
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    /** The query, or null for trending content. */
    public String getSearchQuery() {
        return searchQuery;
    }
}
