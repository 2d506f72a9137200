/*
 * Describes one content block of a post: an id, media and attachment URLs, a type, text with
 * colour, weight, size and alignment, an order, teldeRelId and a nested Style. It is filled from
 * JSON and passed between Android components as a Parcelable. compareTo sorts blocks by order
 * ascending. writeToParcel and the Parcel constructor share one fixed field sequence, so a new
 * field must be added at the same spot in both.
 */
package com.garrivik.milestone.bramerio.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

/**
 * Unknown JSON keys are skipped instead of causing a parse error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TeldeRelContent implements Parcelable, Comparable<TeldeRelContent> {

    String _id;
    String thumbnailUrl;
    String url;
    String type;
    String attachment_type;
    String attachment_url;
    /**
     * order and size are primitives, so both are 0 when the JSON omits them; no range is checked
     * here.
     */
    int order;
    String textContent;
    String color;
    String weight;
    int size;
    String text_align;
    String teldeRelId;
    /**
     * The Style type is also parcelled, with its own class loader in the Parcel constructor.
     */
    @SerializedName("style")
    Style style;

    /**
     * Leaves all references null and both ints 0 until a JSON library or the setters fill them.
     */
    public TeldeRelContent() {
    }

    public String getAttachment_type() {
        return attachment_type;
    }

    public String getAttachment_url() {
        return attachment_url;
    }

    public String getTeldeRelId() {
        return teldeRelId;
    }

    public String getColor() {
        return color;
    }

    public int getOrder() {
        return order;
    }

    public int getSize() {
        return size;
    }

    public Style getStyle() {
        return style;
    }

    public String getTextContent() {
        return textContent;
    }

    public String getText_align() {
        return text_align;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getWeight() {
        return weight;
    }

    public String get_id() {
        return _id;
    }

    public void setAttachment_type(String attachment_type) {
        this.attachment_type = attachment_type;
    }

    public void setAttachment_url(String attachment_url) {
        this.attachment_url = attachment_url;
    }

    public void setTeldeRelId(String teldeRelId) {
        this.teldeRelId = teldeRelId;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public void setText_align(String text_align) {
        this.text_align = text_align;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    @Override
    public int compareTo(TeldeRelContent o) {
        // Returns the difference of the orders: order 3 against order 5 gives -2, so 3 sorts
        // first; equal orders give 0 and keep their relative place in a stable sort such as
        // Collections.sort.
        return this.order - o.order;
    }

    @Override
    @NotNull
    public String toString() {
        // Nested style prints through Style.toString; null fields print as null.
        return "TeldeRelContent{" +
                "_id='" + _id + '\'' +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", url='" + url + '\'' +
                ", type='" + type + '\'' +
                ", attachment_type='" + attachment_type + '\'' +
                ", attachment_url='" + attachment_url + '\'' +
                ", order=" + order +
                ", textContent='" + textContent + '\'' +
                ", color='" + color + '\'' +
                ", weight='" + weight + '\'' +
                ", size=" + size +
                ", text_align='" + text_align + '\'' +
                ", teldeRelId='" + teldeRelId + '\'' +
                ", style=" + style +
                '}';
    }

    @Override
    public int describeContents() {
        // 0: no file descriptors are flagged.
        return 0;
    }

    /**
     * The layout runs _id, thumbnailUrl, url, type, attachment_type, attachment_url, order,
     * textContent, color, weight, size, text_align, teldeRelId, style. Values carry no tags, so
     * reading in any other order shifts every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._id);
        dest.writeString(this.thumbnailUrl);
        dest.writeString(this.url);
        dest.writeString(this.type);
        dest.writeString(this.attachment_type);
        dest.writeString(this.attachment_url);
        // order and size are raw ints among the strings; reading either with readString would
        // misalign every field after it.
        dest.writeInt(this.order);
        dest.writeString(this.textContent);
        dest.writeString(this.color);
        dest.writeString(this.weight);
        dest.writeInt(this.size);
        dest.writeString(this.text_align);
        dest.writeString(this.teldeRelId);
        // A null style is allowed; writeParcelable marks it so readParcelable returns null.
        dest.writeParcelable(this.style, flags);
    }

    /**
     * Reads in the same order as writeToParcel, matching each string and int by position.
     */
    protected TeldeRelContent(Parcel in) {
        this._id = in.readString();
        this.thumbnailUrl = in.readString();
        this.url = in.readString();
        this.type = in.readString();
        this.attachment_type = in.readString();
        this.attachment_url = in.readString();
        this.order = in.readInt();
        this.textContent = in.readString();
        this.color = in.readString();
        this.weight = in.readString();
        this.size = in.readInt();
        this.text_align = in.readString();
        this.teldeRelId = in.readString();
        // Style's class loader resolves the class name stored by writeParcelable.
        this.style = in.readParcelable(Style.class.getClassLoader());
    }

    /**
     * Android finds this static field by name, and TeldeRelData passes it to createTypedArrayList
     * to rebuild its content list.
     */
    public static final Parcelable.Creator<TeldeRelContent> CREATOR = new Parcelable.Creator<TeldeRelContent>() {
        @Override
        public TeldeRelContent createFromParcel(Parcel source) {
            return new TeldeRelContent(source);
        }

        @Override
        public TeldeRelContent[] newArray(int size) {
            // Returns an array of nulls for Parcel to fill.
            return new TeldeRelContent[size];
        }
    };
}
