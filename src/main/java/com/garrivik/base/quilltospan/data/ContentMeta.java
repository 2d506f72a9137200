/*
 * Tags a run of text as a URL or a mention and carries the values that tag needs; every string
 * field defaults to empty rather than null.
 */
package com.garrivik.base.quilltospan.data;

/**
 * Additional meta values for the text
 */
public final class ContentMeta {
    /**
     * One of Attributes.Content.Meta; LineBlock.getTextForTranslation emits nothing for a run
     * whose type is outside those three values.
     */
    private int type = Attributes.Content.Meta.TYPE_NONE;
    @org.jetbrains.annotations.NotNull
    private java.lang.String id = "";
    @org.jetbrains.annotations.NotNull
    private java.lang.String mentionValue = "";
    /**
     * Set from the op's link attribute for TYPE_URL runs and appended in brackets in the
     * translation text.
     */
    @org.jetbrains.annotations.NotNull
    private java.lang.String url = "";

    public ContentMeta() {
        super();
    }

    public final int getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    @org.jetbrains.annotations.NotNull
    public final java.lang.String getId() {
        return id;
    }

    public final void setId(@org.jetbrains.annotations.NotNull
    java.lang.String id) {
        this.id = id;
    }

    @org.jetbrains.annotations.NotNull
    public final java.lang.String getMentionValue() {
        return mentionValue;
    }

    public final void setMentionValue(@org.jetbrains.annotations.NotNull
    java.lang.String mentionValue) {
        this.mentionValue = mentionValue;
    }

    @org.jetbrains.annotations.NotNull
    public final java.lang.String getUrl() {
        return url;
    }

    public final void setUrl(@org.jetbrains.annotations.NotNull
    java.lang.String url) {
        this.url = url;
    }
}
