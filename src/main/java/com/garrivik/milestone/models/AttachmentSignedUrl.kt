/*
 * Describes an uploaded attachment, filled from JSON by Gson: display and file names, a storage
 * key, and signed and plain URLs for the file and its thumbnail. Equality and hashing cover all
 * eight fields.
 */
package com.garrivik.milestone.models

import com.google.gson.annotations.SerializedName
import app.logger.ExcludeField
import java.util.Objects

class AttachmentSignedUrl {
    @SerializedName("displayName")
    var displayName: String? = null
    @SerializedName("fileFileName")
    var fileFileName: String? = null
    @SerializedName("key")
    @ExcludeField
    var key: String? = null
    @SerializedName("signedUrl")
    var signedUrl: String? = null
    @SerializedName("thumbnailFileName")
    var thumbnailFileName: String? = null
    @SerializedName("thumbnailSignedUrl")
    var thumbnailSignedUrl: String? = null
    @SerializedName("thumbnailUrl")
    var thumbnailUrl: String? = null
    @SerializedName("url")
    var url: String? = null

    /**
     * Two null values count as equal. A null argument or a different runtime class gives false,
     * and so do two objects that differ only in url.
     */
    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
            if (javaClass != obj?.javaClass) {
            return false
        }
        // The class check above guarantees this cast succeeds.
        var other = obj as AttachmentSignedUrl
        if (key != other.key) {
            return false
        }
        if (fileFileName != other.fileFileName) {
            return false
        }
        if (thumbnailFileName != other.thumbnailFileName) {
            return false
        }
            if (signedUrl != other.signedUrl) {
                    return false
            }
                if (thumbnailUrl != other.thumbnailUrl) {
                    return false
            }
                    if (url != other.url) {
            return false
        }
            if (displayName != other.displayName) {
            return false
        }
        if (thumbnailSignedUrl != other.thumbnailSignedUrl) {
            return false
        }
        return true
    }

    /**
     * Uses the same eight fields as equals, so equal objects share a hash; a field added to one
     * must go into both.
     */
    override fun hashCode(): Int {
        return Objects.hash(key,fileFileName,thumbnailFileName,signedUrl
            ,thumbnailUrl,url,displayName,thumbnailSignedUrl)
    }
}
