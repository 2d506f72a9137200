package com.garrivik.milestone.models

import json.JsonKey
import app.logger.ExcludeField
import java.util.Objects

class AttachmentSignedUrl {
    @JsonKey("displayName")
    var displayName: String? = null
    @JsonKey("fileFileName")
    var fileFileName: String? = null
    @JsonKey("key")
    @ExcludeField
    var key: String? = null
    @JsonKey("signedUrl")
    var signedUrl: String? = null
    @JsonKey("thumbnailFileName")
    var thumbnailFileName: String? = null
    @JsonKey("thumbnailSignedUrl")
    var thumbnailSignedUrl: String? = null
    @JsonKey("thumbnailUrl")
    var thumbnailUrl: String? = null
    @JsonKey("url")
    var url: String? = null

    /**
     * Equal only when all eight fields match, and two nulls count as equal. The javaClass check
     * also returns false for a null argument.
     */
    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
            if (javaClass != obj?.javaClass) {
            return false
        }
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
     * Hashes the same eight fields that equals compares. Keep both lists in step, or hash sets and
     * maps misbehave.
     */
    override fun hashCode(): Int {
        return Objects.hash(key,fileFileName,thumbnailFileName,signedUrl
            ,thumbnailUrl,url,displayName,thumbnailSignedUrl)
    }
}
