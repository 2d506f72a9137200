package app.creategroup;

/**
 * A group as the create and update forms send it: saveGroup writes these fields into the request.
 */
public class GroupDetails {

    public String name;
    public String description;
    public String groupStyle;
    public String security;
    public String type;
    public String icon;
    public String imageUrl;

    private String id;
    private String owner;
    private String feedStyle;
    private boolean chatEnabled;
    private boolean defaultGroup;
    private boolean ugcEnabled;
    private boolean sponsoredCommentEnabled;
    private boolean sponsoredLikeEnabled;
    private boolean listInActivityFeed;

    public String getId() {
        return id;
    }

    public String getOwner() {
        return owner;
    }

    public String getFeedStyle() {
        return feedStyle;
    }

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
}
