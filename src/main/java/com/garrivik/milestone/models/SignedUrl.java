/*
 * Holds a key and three URL strings that Gson maps from JSON, with value equality over all four.
 * There are no setters, so the fields keep their empty-string defaults unless deserialisation
 * assigns them reflectively.
 */
package com.garrivik.milestone.models;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import app.logger.ExcludeField;

public class SignedUrl {

    @SerializedName(value = "key")
    @ExcludeField
    private String key = "";
    @SerializedName(value = "signedUrl")
    private String signedUrl = "";
    @SerializedName(value = "getSignedUrl")
    private String getSignedUrl = "";
    @SerializedName(value = "putSignedUrl")
    private String putSignedUrl = "";

    public SignedUrl() {

    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // The getClass comparison makes subclass instances unequal to this class. key is compared
        // with equals directly, while the other three fields use Objects.equals.
        return !(o == null || getClass() != o.getClass()) && key.equals(((SignedUrl) o).key) && Objects.equals(signedUrl, ((SignedUrl) o).signedUrl) && Objects.equals(getSignedUrl, ((SignedUrl) o).getSignedUrl) && Objects.equals(putSignedUrl, ((SignedUrl) o).putSignedUrl);
    }

    public String getGetSignedUrl() {
        return getSignedUrl;
    }

    public String getKey() {
        return key;
    }

    public String getPutSignedUrl() {
        return putSignedUrl;
    }

    public String getSignedUrl() {
        return signedUrl;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal instances always get equal
        // hashes.
        return Objects.hash(key, signedUrl, getSignedUrl, putSignedUrl);
    }

    @Override
    public String toString() {
        return "SignedUrl{" + "key='" + key + '\'' + ", signedUrl='" + signedUrl + '\'' + ", getSignedUrl='" + getSignedUrl + '\'' + ", putSignedUrl='" + putSignedUrl + '\'' + '}';
    }
}
