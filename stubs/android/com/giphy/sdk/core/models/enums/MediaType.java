// Stand-in for the Giphy SDK's media type enum (com.giphy.sdk is not served): the four kinds the
// GIF picker's tabs switch between.
package com.giphy.sdk.core.models.enums;

public enum MediaType {
    gif, sticker, text, emoji
}
