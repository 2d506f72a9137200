/*
 * Carries the fields of a post being created or edited and moves them between Android components
 * as a Parcelable. The no-argument constructor stamps a fresh BSON ObjectId string as _id. The
 * Parcel constructor restores every field, _id included, from a parcel made by writeToParcel, so
 * both must handle the same fields in the same order. Callers fill all other fields through
 * setters. Jackson skips unknown properties when reading JSON into it.
 */
package com.garrivik.milestone.models.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.TemplateData;
import com.garrivik.milestone.utils.ObjectHelper;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.bson.types.ObjectId;
import org.jetbrains.annotations.NotNull;

/**
 * Unknown JSON properties are skipped during Jackson deserialization instead of raising an error,
 * so extra fields in the input do not stop parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PostCreateRequest implements Parcelable {
    private String _user;
    private String _channel;
    private String text;
    private String richText;
    private String user;
    private String _id ;
    /**
     * Starts as an empty list, and templateData starts as a new TemplateData, so a freshly built
     * request returns non-null values from these getters until a setter or a parcel read replaces
     * them.
     */
    private List<Attachment> attachments = new ArrayList<Attachment>();
    private String type;
    private String template;
    private TemplateData templateData = new TemplateData();
    private String _location;
    private String location;
    private boolean isEdit;
    private String _group;

    /**
     * The SerializedName annotation maps this field to the cm_signature key rather than its Java name.
     */
    @SerializedName("cm_signature")
    private String cmSignature;

    /**
     * Each call creates a new ObjectId and keeps its hex string form, so two requests built this
     * way get different _id values; set_id can still overwrite it afterwards.
     */
    public PostCreateRequest(){
        ObjectId objectId = new ObjectId();
        _id = objectId.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fifteen values in a fixed order that the Parcel constructor reads back one for one.
     * Adding, removing or reordering a field here without the same change there shifts every later
     * read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._user);
        dest.writeString(this._channel);
        dest.writeString(this.text);
        // When ObjectHelper.isEmpty judges richText empty, an empty string is written in its
        // place, so after a round trip getRichText returns that empty string rather than the
        // original field value.
        if(ObjectHelper.isEmpty(this.richText)){
            dest.writeString("");
        }else{
            dest.writeString(this.richText);
        }
        dest.writeString(this.user);
        dest.writeString(this._id);
        // Attachments are written as a typed list, which the reader rebuilds with
        // Attachment.CREATOR; templateData is written together with its class name so that
        // readParcelable can recreate it.
        dest.writeTypedList(this.attachments);
        dest.writeString(this.type);
        dest.writeString(this.template);
        dest.writeParcelable(this.templateData, flags);
        dest.writeString(this._location);
        dest.writeString(this.location);
        // The boolean travels as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.isEdit ? (byte) 1 : (byte) 0);
        dest.writeString(this._group);
        dest.writeString(this.cmSignature);
    }

    /**
     * Does not call the public constructor, so no new ObjectId is made; _id comes only from the
     * parcel.
     */
    protected PostCreateRequest(Parcel in) {
        this._user = in.readString();
        this._channel = in.readString();
        this.text = in.readString();
        this.richText = in.readString();
        this.user = in.readString();
        this._id = in.readString();
        this.attachments = in.createTypedArrayList(Attachment.CREATOR);
        this.type = in.readString();
        this.template = in.readString();
        // Uses TemplateData's class loader so the class recorded by writeParcelable can be
        // resolved when reading.
        this.templateData = in.readParcelable(TemplateData.class.getClassLoader());
        this._location = in.readString();
        this.location = in.readString();
        this.isEdit = in.readByte() != 0;
        this._group = in.readString();
        this.cmSignature = in.readString();
    }

    /**
     * Lets Android rebuild instances from a parcel: createFromParcel hands the parcel to the
     * protected constructor, and newArray supplies an empty array of the requested size.
     */
    public static final Creator<PostCreateRequest> CREATOR = new Creator<PostCreateRequest>() {
        @Override
        public PostCreateRequest createFromParcel(Parcel source) {
            return new PostCreateRequest(source);
        }

        @Override
        public PostCreateRequest[] newArray(int size) {
            return new PostCreateRequest[size];
        }
    };

    /**
     * Lists every field except cmSignature, in the same order as the parcel layout.
     */
    @NotNull
    @Override
    public String toString() {
        return "PostCreateRequest{" +
                "_user='" + _user + '\'' +
                ", _channel='" + _channel + '\'' +
                ", text='" + text + '\'' +
                ", richText='" + richText + '\'' +
                ", user='" + user + '\'' +
                ", _id='" + _id + '\'' +
                ", attachments=" + attachments +
                ", type='" + type + '\'' +
                ", template='" + template + '\'' +
                ", templateData=" + templateData +
                ", _location='" + _location + '\'' +
                ", location='" + location + '\'' +
                ", isEdit=" + isEdit +
                ", _group='" + _group + '\'' +
                '}';
    }

    /**
     * Returns the stored list itself rather than a copy, so changes the caller makes to it change
     * this request.
     */
    public List<Attachment> getAttachments() {
        return attachments;
    }

    public String getCmSignature() {
        return cmSignature;
    }

    public String getLocation() {
        return location;
    }

    public String getRichText() {
        return richText;
    }

    public String getTemplate() {
        return template;
    }

    public TemplateData getTemplateData() {
        return templateData;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public String getUser() {
        return user;
    }

    public String get_channel() {
        return _channel;
    }

    public String get_group() {
        return _group;
    }

    public String get_id() {
        return _id;
    }

    public String get_location() {
        return _location;
    }

    public String get_user() {
        return _user;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    public void setCmSignature(String cmSignature) {
        this.cmSignature = cmSignature;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setRichText(String richText) {
        this.richText = richText;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public void setTemplateData(TemplateData templateData) {
        this.templateData = templateData;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void set_channel(String _channel) {
        this._channel = _channel;
    }

    public void set_group(String _group) {
        this._group = _group;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public void set_location(String _location) {
        this._location = _location;
    }

    public void set_user(String _user) {
        this._user = _user;
    }
}
