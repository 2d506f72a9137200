/*
 * Holds the keys, file names and signed URLs for a video and its thumbnail, bound by Gson from the
 * JSON keys named in each annotation. Every field starts as an empty string, and because the class
 * has an implicit no-argument constructor, Gson leaves that default in place for any key missing
 * from the JSON. Only some fields have getters and setters, but toString, equals and hashCode all
 * cover the same eleven fields. Since equals and hashCode read mutable fields, changing a field
 * after the object is placed in a hash-based collection changes its hash and can make the object
 * impossible to find there.
 */
package com.garrivik.milestone.models;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import app.logger.ExcludeField;

public class VideoSignedNoTranscodeUrl {

    /**
     * The field and JSON key share the name key; the empty default lasts until Gson or setKey
     * assigns a value.
     */
    @SerializedName("key")
    @ExcludeField
    private String key = "";

    @SerializedName("videoFileName")
    private String videoFileName = "";

    @SerializedName("thumbnailFileName")
    private String thumbnailFileName = "";

    @SerializedName("signedUrl")
    private String signedUrl = "";

    @SerializedName("putVideoSignedUrl")
    private String putVideoSignedUrl = "";

    @SerializedName("getVideoSignedUrl")
    private String getVideoSignedUrl = "";

    @SerializedName("videoSignedUrl")
    private String videoSignedUrl = "";


    @SerializedName("putThumbnailSignedUrl")
    private String putThumbnailSignedUrl = "";

    @SerializedName("getThumbnailSignedUrl")
    private String getThumbnailSignedUrl = "";

    @SerializedName("thumbnailSignedUrl")
    private String thumbnailSignedUrl = "";

    @SerializedName("thumbnailKey")
    @ExcludeField
    private String thumbnailKey = "";

    public String getKey() {
        return key;
    }

    /**
     * No check is made here or in the other setters, so null or empty values are stored as given
     * and later print as the text null in toString.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public String getPutVideoSignedUrl() {
        return putVideoSignedUrl;
    }

    public void setPutVideoSignedUrl(String putVideoSignedUrl) {
        this.putVideoSignedUrl = putVideoSignedUrl;
    }

    public String getPutThumbnailSignedUrl() {
        return putThumbnailSignedUrl;
    }

    public void setPutThumbnailSignedUrl(String putThumbnailSignedUrl) {
        this.putThumbnailSignedUrl = putThumbnailSignedUrl;
    }

    public String getThumbnailKey() {
        return thumbnailKey;
    }

    public void setThumbnailKey(String thumbnailKey) {
        this.thumbnailKey = thumbnailKey;
    }

    public String getVideoSignedUrl() {
        return videoSignedUrl;
    }

    public void setVideoSignedUrl(String videoSignedUrl) {
        this.videoSignedUrl = videoSignedUrl;
    }

    public String getThumbnailSignedUrl() {
        return thumbnailSignedUrl;
    }

    public void setThumbnailSignedUrl(String thumbnailSignedUrl) {
        this.thumbnailSignedUrl = thumbnailSignedUrl;
    }

    @Override
    public String toString() {
        // Every field is printed in declaration order, each wrapped in single quotes, including
        // the two fields marked ExcludeField.
        return "VideoSignedNoTranscodeUrl{" +
                "key='" + key + '\'' +
                ", videoFileName='" + videoFileName + '\'' +
                ", thumbnailFileName='" + thumbnailFileName + '\'' +
                ", signedUrl='" + signedUrl + '\'' +
                ", putVideoSignedUrl='" + putVideoSignedUrl + '\'' +
                ", getVideoSignedUrl='" + getVideoSignedUrl + '\'' +
                ", videoSignedUrl='" + videoSignedUrl + '\'' +
                ", putThumbnailSignedUrl='" + putThumbnailSignedUrl + '\'' +
                ", getThumbnailSignedUrl='" + getThumbnailSignedUrl + '\'' +
                ", thumbnailSignedUrl='" + thumbnailSignedUrl + '\'' +
                ", thumbnailKey='" + thumbnailKey + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        // An object is always equal to itself, so the field comparisons are skipped in that case.
        if (this == o) return true;
        // Comparing getClass results means that an instance of a subclass never equals an instance
        // of this class, even when every field matches.
        if (o == null || getClass() != o.getClass()) return false;
        VideoSignedNoTranscodeUrl that = (VideoSignedNoTranscodeUrl) o;
        // Objects.equals treats two nulls as equal, so fields cleared through the setters still
        // compare without throwing.
        return Objects.equals(key, that.key) && Objects.equals(videoFileName, that.videoFileName) && Objects.equals(thumbnailFileName, that.thumbnailFileName) && Objects.equals(signedUrl, that.signedUrl) && Objects.equals(putVideoSignedUrl, that.putVideoSignedUrl) && Objects.equals(getVideoSignedUrl, that.getVideoSignedUrl) && Objects.equals(videoSignedUrl, that.videoSignedUrl) && Objects.equals(putThumbnailSignedUrl, that.putThumbnailSignedUrl) && Objects.equals(getThumbnailSignedUrl, that.getThumbnailSignedUrl) && Objects.equals(thumbnailSignedUrl, that.thumbnailSignedUrl) && Objects.equals(thumbnailKey, that.thumbnailKey);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal objects always produce equal
        // hash codes.
        return Objects.hash(key, videoFileName, thumbnailFileName, signedUrl, putVideoSignedUrl, getVideoSignedUrl, videoSignedUrl, putThumbnailSignedUrl, getThumbnailSignedUrl, thumbnailSignedUrl, thumbnailKey);
    }
}
