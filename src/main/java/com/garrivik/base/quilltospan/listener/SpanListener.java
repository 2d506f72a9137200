package com.garrivik.base.quilltospan.listener;

/**
 * Base class with empty handlers, so subclasses override only the clicks they handle.
 */
@com.garrivik.milestone.utils.ExcludeGenerated
public class SpanListener {

    public SpanListener() {
        super();
    }

    /**
     * Interface method for User click action within the span object.
     */
    public void onMentionClick(@org.jetbrains.annotations.NotNull
    java.lang.String id, @org.jetbrains.annotations.NotNull
    java.lang.String name) {
    }

    /**
     * Interface method for URL click action within the span object.
     */
    public void onUrlClick(@org.jetbrains.annotations.NotNull
    java.lang.String url) {
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void onHashTagClick(@org.jetbrains.annotations.NotNull
    java.lang.String hashTag) {
    }
}
