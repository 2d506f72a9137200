/*
 * Bundles the image path entries chosen for a profile picture with a UserProfileUploadRequest and
 * passes them between Android components as a Parcelable. The two-argument constructor copies _id
 * and _user out of that request, so the three agree until a setter changes one of them.
 * writeToParcel and the Parcel constructor handle the same five values in the same order: _id, the
 * image list, _user, profileImage, then the request. Any change to one side must be mirrored in
 * the other.
 */
package com.garrivik.milestone.models.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.garrivik.milestone.core.user.models.UserProfileUploadRequest;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ProfilePicImageInfo implements Parcelable {

    String _id;
    List<ImageFilePaths> imageFilePathsList;
    String _user;
    String profileImage;
    UserProfileUploadRequest userProfileUploadRequest;

    @Override
    public int describeContents() {return 0;}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._id);
        // The list goes through Parcel's generic writeList, so each ImageFilePaths element must be
        // a type Parcel can write as a value; reading it back relies on ImageFilePaths' class
        // loader.
        dest.writeList(this.imageFilePathsList);
        dest.writeString(this._user);
        dest.writeString(this.profileImage);
        // The request is written with its class name so that readParcelable can rebuild it using
        // UserProfileUploadRequest's class loader.
        dest.writeParcelable(this.userProfileUploadRequest, flags);
    }

    /**
     * Leaves every field null so the object can be filled through setters.
     */
    public ProfilePicImageInfo() {}

    /**
     * Throws NullPointerException if userProfileUploadRequest is null, because it is read at once
     * for _id and _user. profileImage is not set here.
     */
    public ProfilePicImageInfo(List<ImageFilePaths> imageFilePathsList, UserProfileUploadRequest userProfileUploadRequest) {
        this.imageFilePathsList = imageFilePathsList;
        this.userProfileUploadRequest = userProfileUploadRequest;
        this._id = userProfileUploadRequest.get_id();
        this._user = userProfileUploadRequest.get_user();
    }

    protected ProfilePicImageInfo(Parcel in) {
        this._id = in.readString();
        // A fresh list is created before readList because readList appends into an existing list;
        // the field is therefore a non-null list after unparcelling.
        this.imageFilePathsList = new ArrayList<ImageFilePaths>();
        in.readList(this.imageFilePathsList, ImageFilePaths.class.getClassLoader());
        this._user = in.readString();
        this.profileImage = in.readString();
        this.userProfileUploadRequest = in.readParcelable(UserProfileUploadRequest.class.getClassLoader());
    }

    public static final Creator<ProfilePicImageInfo> CREATOR = new Creator<ProfilePicImageInfo>() {
        @Override
        public ProfilePicImageInfo createFromParcel(Parcel source) {
            return new ProfilePicImageInfo(source);
        }

        @Override
        public ProfilePicImageInfo[] newArray(int size) {
            return new ProfilePicImageInfo[size];
        }
    };

    public List<ImageFilePaths> getImageFilePathsList() {
        return imageFilePathsList;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public UserProfileUploadRequest getUserProfileUploadRequest() {
        return userProfileUploadRequest;
    }

    public String get_id() {
        return _id;
    }

    public String get_user() {
        return _user;
    }

    public void setImageFilePathsList(List<ImageFilePaths> imageFilePathsList) {
        this.imageFilePathsList = imageFilePathsList;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public void setUserProfileUploadRequest(UserProfileUploadRequest userProfileUploadRequest) {
        this.userProfileUploadRequest = userProfileUploadRequest;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public void set_user(String _user) {
        this._user = _user;
    }

    @NotNull
    @Override
    public String toString() {
        return "ProfilePicImageInfo{" +
                "_id='" + _id + '\'' +
                ", imageFilePathsList=" + imageFilePathsList +
                ", _user='" + _user + '\'' +
                ", profileImage='" + profileImage + '\'' +
                ", userProfileUploadRequest=" + userProfileUploadRequest +
                '}';
    }
}
