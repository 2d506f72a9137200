/*
 * Collects the runs of one line together with the line's type and indent; the parser closes a line
 * at each newline-ending string insert, and finished lines are grouped into TextBlocks.
 * getTextForTranslation flattens the runs into one string, keeping mention text and link targets
 * inside notranslate spans.
 */
package com.garrivik.base.quilltospan.data;

import java.util.ArrayList;

public final class LineBlock {
    /**
     * An Attributes.Content value; the default 0 is PARAGRAPH, and consecutive lines with equal
     * values share one TextBlock.
     */
    private int contentType;
    /**
     * Taken from the indent attribute; it plays no part in grouping lines into blocks.
     */
    private int listIndent;
    @org.jetbrains.annotations.NotNull
    private final java.util.ArrayList<com.garrivik.base.quilltospan.data.ContentInfo> contentList = new ArrayList<>();
    @org.jetbrains.annotations.NotNull
    private java.lang.String translatedText = "";

    public LineBlock() {
        super();
    }

    @org.jetbrains.annotations.NotNull
    public final java.util.ArrayList<com.garrivik.base.quilltospan.data.ContentInfo> getContentList() {
        return contentList;
    }

    public final int getContentType() {
        return contentType;
    }

    public final void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public final int getListIndent() {
        return listIndent;
    }

    public final void setListIndent(int listIndent) {
        this.listIndent = listIndent;
    }

    @org.jetbrains.annotations.NotNull
    public final java.lang.String getTranslatedText() {
        return translatedText;
    }

    public final void setTranslatedText(@org.jetbrains.annotations.NotNull
    java.lang.String translatedText) {
        this.translatedText = translatedText;
    }

    /**
     * Builds the line's text for translation; mentions and link targets are wrapped
     * in "notranslate" spans so they are kept as they are.
     */
    @org.jetbrains.annotations.NotNull
    public final java.lang.String getTextForTranslation() {
        StringBuilder builder = new StringBuilder();
        for (ContentInfo contentInfo : contentList) {
            // Example: a URL run with text docs and url u adds docs <span
            // class="notranslate">[u]</span> followed by a space, while a mention run adds only
            // its text wrapped in the span.
            switch (contentInfo.getMeta().getType()) {
                case Attributes.Content.Meta.TYPE_NONE:
                    builder.append(contentInfo.getText());
                    break;
                case Attributes.Content.Meta.TYPE_URL:
                    builder.append(contentInfo.getText());
                    builder.append(" <span class=\"notranslate\">[");
                    builder.append(contentInfo.getMeta().getUrl());
                    builder.append("]</span> ");
                    break;
                case Attributes.Content.Meta.TYPE_MENTION:
                    builder.append("<span class=\"notranslate\">");
                    builder.append(contentInfo.getText());
                    builder.append("</span>");
                    break;
                default:
                    break;
            }
        }
        return builder.toString();
    }

    @Override
    @org.jetbrains.annotations.NotNull
    public java.lang.String toString() {
        // Leaves out listIndent and translatedText.
        return "LineBlock(contentList=" + contentList + ", contentType=" + contentType + ")";
    }
}
