// Stand-in for the Giphy SDK's GPHGridCallback (com.giphy.sdk is not served): told when the grid's
// content changes and when the user picks a media.
package com.giphy.sdk.ui.views;

import com.giphy.sdk.core.models.Media;

public interface GPHGridCallback {
    void contentDidUpdate(int resultCount);

    void didSelectMedia(Media media);
}
