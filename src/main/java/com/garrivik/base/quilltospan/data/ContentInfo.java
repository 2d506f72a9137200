/*
 * Holds one run of a line: its text, its URL or mention meta and the attributes of the op it came
 * from. The parser appends to the text builder in place while walking ops and may replace the
 * builder through setText at the end of a parse.
 */
package com.garrivik.base.quilltospan.data;

public final class ContentInfo {
    @org.jetbrains.annotations.NotNull
    private com.garrivik.base.quilltospan.data.ContentMeta meta = new ContentMeta();
    @org.jetbrains.annotations.NotNull
    private java.lang.StringBuilder text = new StringBuilder();
    @org.jetbrains.annotations.Nullable
    private com.garrivik.base.quilltospan.data.Attributes attributes;

    public ContentInfo() {
        super();
    }

    @org.jetbrains.annotations.NotNull
    public final com.garrivik.base.quilltospan.data.ContentMeta getMeta() {
        return meta;
    }

    public final void setMeta(@org.jetbrains.annotations.NotNull
    com.garrivik.base.quilltospan.data.ContentMeta meta) {
        this.meta = meta;
    }

    @org.jetbrains.annotations.NotNull
    public final java.lang.StringBuilder getText() {
        return text;
    }

    public final void setText(@org.jetbrains.annotations.NotNull
    java.lang.StringBuilder text) {
        this.text = text;
    }

    @org.jetbrains.annotations.Nullable
    public final com.garrivik.base.quilltospan.data.Attributes getAttributes() {
        return attributes;
    }

    public final void setAttributes(@org.jetbrains.annotations.Nullable
    com.garrivik.base.quilltospan.data.Attributes attributes) {
        this.attributes = attributes;
    }
}
