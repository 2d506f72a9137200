/*
 * Plain mutable holder for a group's settings: six text fields are public, and the id, owner, feed
 * style, visibility and boolean flags are private behind accessors. No method validates or copies
 * a value, so each field holds the last thing assigned to it, or null or false until then.
 */
package app.creategroup;

/**
 * A group as the create and update forms send it: saveGroup writes these fields into the request.
 */
public class GroupDetails {

    /**
     * The six public fields can be assigned directly, bypassing the setters, and groupStyle can
     * only be set that way.
     */
    public String name;
    public String description;
    public String groupStyle;
    public String security;
    public String type;
    public String icon;

    /**
     * Private fields are reached only through the accessors below, and none of them checks its
     * input, so null strings pass straight through.
     */
    private String id;
    private String owner;
    private String feedStyle;
    /**
     * Each boolean flag is false until its setter is called, so an unset flag reads as off.
     */
    private boolean chatEnabled;
    private boolean defaultGroup;
    private boolean ugcEnabled;
    private boolean sponsoredCommentEnabled;
    private boolean sponsoredLikeEnabled;
    private boolean listInActivityFeed;
    private boolean feedEnabled;
    private String visibility;

    public String getId() {
        return id;
    }

    public String getOwner() {
        return owner;
    }

    public String getFeedStyle() {
        return feedStyle;
    }

    /**
     * Boolean getters use the get prefix rather than is.
     */
    public boolean getChatEnabled() {
        return chatEnabled;
    }

    public boolean getDefaultGroup() {
        return defaultGroup;
    }

    public boolean getUgcEnabled() {
        return ugcEnabled;
    }

    public boolean getSponsoredCommentEnabled() {
        return sponsoredCommentEnabled;
    }

    public boolean getSponsoredLikeEnabled() {
        return sponsoredLikeEnabled;
    }

    public boolean getListInActivityFeed() {
        return listInActivityFeed;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSecurity(String security) {
        this.security = security;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public void setUgcEnabled(boolean ugcEnabled) {
        this.ugcEnabled = ugcEnabled;
    }

    public void setSponsoredLikeEnabled(boolean sponsoredLikeEnabled) {
        this.sponsoredLikeEnabled = sponsoredLikeEnabled;
    }

    public void setSponsoredCommentEnabled(boolean sponsoredCommentEnabled) {
        this.sponsoredCommentEnabled = sponsoredCommentEnabled;
    }

    public void setListInActivityFeed(boolean listInActivityFeed) {
        this.listInActivityFeed = listInActivityFeed;
    }

    public void setFeedEnabled(boolean feedEnabled) {
        this.feedEnabled = feedEnabled;
    }

    public void setChatEnabled(boolean chatEnabled) {
        this.chatEnabled = chatEnabled;
    }

    public void setDefaultGroup(boolean defaultGroup) {
        this.defaultGroup = defaultGroup;
    }
}
