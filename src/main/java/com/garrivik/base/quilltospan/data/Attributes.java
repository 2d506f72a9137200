/*
 * Holds the formatting attributes of one op, filled by Gson from its JSON "attributes" object,
 * plus constant groups for line and block types. Keys absent from the JSON keep their Java
 * defaults: null strings, 0 ints, false flags. The parser reads list, blockquote, header and
 * indent to pick a line's Content type and turns link into URL meta. It later maps each Content
 * type onto the Block constant of the same number. Meta holds the values of ContentMeta.type, and
 * Style holds the list strings matched against list.
 */
package com.garrivik.base.quilltospan.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Attributes {
    /**
     * Compared with Style.LIST_ORDERED and Style.LIST_BULLET; any other string, or null, leaves
     * the line without a list type.
     */
    @Nullable
    private String list;
    @Nullable
    private String background;
    @Nullable
    private String color;
    /**
     * Copied to LineBlock.listIndent for every op that has attributes; 0 when the key is absent.
     */
    private int indent;
    /**
     * Only 1 to 6 select a heading type (1 gives Content.H1, 6 gives H6); 0 and other values are
     * ignored.
     */
    private int header;
    private boolean strike;
    private boolean underline;
    private boolean italic;
    /**
     * Gives Content.BLOCKQUOTE only when list matched neither Style value.
     */
    private boolean blockquote;
    private boolean bold;
    /**
     * When non-null, the parser tags the op's content as Meta.TYPE_URL with this value as its url.
     */
    @Nullable
    private String link;

    @Nullable
    public final String getList() {
        return this.list;
    }

    public final void setList(@Nullable String list) {
        this.list = list;
    }

    @Nullable
    public final String getBackground() {
        return this.background;
    }

    public final void setBackground(@Nullable String background) {
        this.background = background;
    }

    @Nullable
    public final String getColor() {
        return this.color;
    }

    public final void setColor(@Nullable String color) {
        this.color = color;
    }

    public final int getIndent() {
        return this.indent;
    }

    public final void setIndent(int indent) {
        this.indent = indent;
    }

    public final int getHeader() {
        return this.header;
    }

    public final void setHeader(int header) {
        this.header = header;
    }

    public final boolean getStrike() {
        return this.strike;
    }

    public final void setStrike(boolean strike) {
        this.strike = strike;
    }

    public final boolean getUnderline() {
        return this.underline;
    }

    public final void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public final boolean getItalic() {
        return this.italic;
    }

    public final void setItalic(boolean italic) {
        this.italic = italic;
    }

    public final boolean getBlockquote() {
        return this.blockquote;
    }

    public final void setBlockquote(boolean blockquote) {
        this.blockquote = blockquote;
    }

    public final boolean getBold() {
        return this.bold;
    }

    public final void setBold(boolean bold) {
        this.bold = bold;
    }

    @Nullable
    public final String getLink() {
        return this.link;
    }

    public final void setLink(@Nullable String link) {
        this.link = link;
    }

    /**
     * Block types for TextBlock.blockType; each value equals the Content constant of the same
     * name, so PARAGRAPH is 0 and H6 is 9.
     */
    public final static class Block {
        @NotNull
        public static final Block INSTANCE = new Block();
        public static final int PARAGRAPH = 0;
        public static final int BLOCKQUOTE = 1;
        public static final int LIST_ORDERED = 2;
        public static final int LIST_BULLET = 3;
        public static final int H1 = 4;
        public static final int H2 = 5;
        public static final int H3 = 6;
        public static final int H4 = 7;
        public static final int H5 = 8;
        public static final int H6 = 9;

        private Block() {
        }

        /**
         * Source-only marker with no members, discarded by the compiler and absent at run time.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {
        }
    }

    /**
     * Line types for LineBlock.contentType; the parser sets PARAGRAPH first and may then raise it
     * to a list, blockquote or heading.
     */
    public final static class Content {
        @NotNull
        public static final Content INSTANCE = new Content();
        public static final int PARAGRAPH = 0;
        public static final int BLOCKQUOTE = 1;
        public static final int LIST_ORDERED = 2;
        public static final int LIST_BULLET = 3;
        public static final int H1 = 4;
        public static final int H2 = 5;
        public static final int H3 = 6;
        public static final int H4 = 7;
        public static final int H5 = 8;
        public static final int H6 = 9;

        private Content() {
        }

        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {
        }

        /**
         * Values for ContentMeta.type; TYPE_NONE (-1) is the default, so plain text needs no
         * tagging.
         */
        public final static class Meta {
            @NotNull
            public static final Meta INSTANCE = new Meta();
            public static final int TYPE_URL = 0;
            public static final int TYPE_MENTION = 1;
            public static final int TYPE_NONE = -1;

            private Meta() {
            }
        }
    }

    public final static class Style {
        @NotNull
        public static final Style INSTANCE = new Style();
        @NotNull
        public static final String LIST_ORDERED = "ordered";
        @NotNull
        public static final String LIST_BULLET = "bullet";

        private Style() {
        }
    }
}
