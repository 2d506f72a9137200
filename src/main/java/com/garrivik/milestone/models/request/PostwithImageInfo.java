/*
 * Gathers what an upload of a post with images needs: the image path entries passed in, plus
 * selected fields taken from a PostCreateRequest. Both constructors copy _id, text and user from
 * the request. The channel comes from CyroToUtilsMemoryCache's spot id and the acting user from
 * UserRepository's shared instance, so these reflect app state at construction time rather than
 * the request's own _channel and _user. getImageFilePathsListToUpload derives a filtered view of
 * the path entries. The remaining fields, such as likes, comments and the attachment size strings,
 * are filled only through setters.
 */
package com.garrivik.milestone.models.request;

import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Comment;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PostwithImageInfo {

    /**
     * Holds the key "_id", the same text as the name of the _id field.
     */
    public static final String REQUEST_MATCHER_ID = "_id";

    private String _id;
    private List<String> filePath;
    private List<ImageFilePaths> imageFilePathsList;
    private String _user;
    private String _channel;
    private String text;
    private String user;
    private String attachmentUrl;
    private String attachmentType;
    private String attachmentWidth;
    private String attachmentHeight;
    private String type;
    private String groupId;
    /**
     * Left null unless the request had at least one attachment or a setter supplies a list. These
     * package-private fields can be read and written directly by classes in this package; likes
     * and comments start at 0 and edit starts at false.
     */
    List<Attachment> attachmentList;
    List<Comment> _comments;
    int likes;
    int comments;
    boolean edit;



    /**
     * Takes the edit flag from the request. The attachment list is assigned by reference, not
     * copied, and only when it is non-null and non-empty, so an empty list in the request leaves
     * attachmentList null. A null postCreateRequest throws NullPointerException at the first
     * getter call.
     */
    public PostwithImageInfo(List<ImageFilePaths> imageFilePathsList, PostCreateRequest postCreateRequest) {
        this.imageFilePathsList = imageFilePathsList;
        this._id = postCreateRequest.get_id();
        // Channel and user are read from the app's cached state when the object is built, not
        // taken from the request's _channel and _user.
        this._channel = CyroToUtilsMemoryCache.getInstanceSafe().getSpotId();
        this._user = UserRepository.getSharedInstance().getUserId();
        this.text = postCreateRequest.getText();
        this.user = postCreateRequest.getUser();
        this.edit = postCreateRequest.isEdit();
        if (null != postCreateRequest.getAttachments() && postCreateRequest.getAttachments().size() > 0) {
            this.attachmentList = postCreateRequest.getAttachments();
        }
    }

    public List<ImageFilePaths> getImageFilePathsListToUpload() {
        List<ImageFilePaths> imageFilePathsListFiltered = new ArrayList<>();
        for (ImageFilePaths imageFilePaths : imageFilePathsList) {
            if(imageFilePaths.getUrl().contains("http"))
            imageFilePathsListFiltered.add(imageFilePaths);
        }
        return imageFilePathsListFiltered;
    }

    /**
     * Works like the two-argument constructor but also records groupId. It does not read the
     * request's edit flag, so edit stays false until setEdit is called.
     */
    public PostwithImageInfo(List<ImageFilePaths> imageFilePathsList, PostCreateRequest postCreateRequest, String groupId) {
        this.imageFilePathsList = imageFilePathsList;
        this._id = postCreateRequest.get_id();
        this._channel = CyroToUtilsMemoryCache.getInstanceSafe().getSpotId();
        this._user = UserRepository.getSharedInstance().getUserId();
        this.text = postCreateRequest.getText();
        this.user = postCreateRequest.getUser();
        if (null != postCreateRequest.getAttachments() && postCreateRequest.getAttachments().size() > 0) {
            this.attachmentList = postCreateRequest.getAttachments();
        }
        this.groupId = groupId;
    }

    public String getAttachmentHeight() {
        return attachmentHeight;
    }

    public List<Attachment> getAttachmentList() {
        return attachmentList;
    }

    public String getAttachmentType() {
        return attachmentType;
    }

    public String getAttachmentUrl() {
        return attachmentUrl;
    }

    public String getAttachmentWidth() {
        return attachmentWidth;
    }

    public int getComments() {
        return comments;
    }

    public List<String> getFilePath() {
        return filePath;
    }

    public String getGroupId() {
        return groupId;
    }

    public List<ImageFilePaths> getImageFilePathsList() {
        return imageFilePathsList;
    }

    public int getLikes() {
        return likes;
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

    public List<Comment> get_comments() {
        return _comments;
    }

    public String get_id() {
        return _id;
    }

    public String get_user() {
        return _user;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setAttachmentHeight(String attachmentHeight) {
        this.attachmentHeight = attachmentHeight;
    }

    public void setAttachmentType(String attachmentType) {
        this.attachmentType = attachmentType;
    }

    public void setAttachmentUrl(String attachmentUrl) {
        this.attachmentUrl = attachmentUrl;
    }

    public void setAttachmentWidth(String attachmentWidth) {
        this.attachmentWidth = attachmentWidth;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public void setFilePath(List<String> filePath) {
        this.filePath = filePath;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setImageFilePathsList(List<ImageFilePaths> imageFilePathsList) {
        this.imageFilePathsList = imageFilePathsList;
    }

    public void setLikes(int likes) {
        this.likes = likes;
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

    public void set_comments(List<Comment> _comments) {
        this._comments = _comments;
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
        // Prints every field; the path entries, attachments and comments appear through their own
        // toString methods.
        return "PostwithImageInfo{" +
                "_id='" + _id + '\'' +
                ", filePath=" + filePath +
                ", imageFilePathsList=" + imageFilePathsList +
                ", _user='" + _user + '\'' +
                ", _channel='" + _channel + '\'' +
                ", text='" + text + '\'' +
                ", user='" + user + '\'' +
                ", attachmentUrl='" + attachmentUrl + '\'' +
                ", attachmentType='" + attachmentType + '\'' +
                ", attachmentWidth='" + attachmentWidth + '\'' +
                ", attachmentHeight='" + attachmentHeight + '\'' +
                ", type='" + type + '\'' +
                ", groupId='" + groupId + '\'' +
                ", attachmentList=" + attachmentList +
                ", _comments=" + _comments +
                ", likes=" + likes +
                ", comments=" + comments +
                ", edit=" + edit +
                '}';
    }
}
