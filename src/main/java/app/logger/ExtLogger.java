package app.logger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.util2.l_2;

/**
 * Log entry stamped with its creation time. Ordering uses the timestamp, while equality uses only
 * type, tag and text.
 */
public final class ExtLogger implements Comparable<ExtLogger> {

    @NotNull
    private String type;

    @NotNull
    private String tag;

    @NotNull
    private String text;
    private int priority;
    private long timestamp;

    @Override
    public int compareTo(@NotNull ExtLogger other) {
        l_2.f(other, "o");
        // Older entries sort first. The result is never 0.
        return this.timestamp > other.timestamp ? 1 : -1;
    }

    public ExtLogger(@NotNull String type, @NotNull String tag, @NotNull String text) {
        l_2.f(type, "type");
        l_2.f(tag, "tag");
        l_2.f(text, "text");
        this.type = type;
        this.tag = tag;
        this.text = text;
        // Set once at construction; setTimestamp can replace it later.
        this.timestamp = System.currentTimeMillis();
    }


    @NotNull
    public final String getTag() {
        return this.tag;
    }


    /**
     * Priority and timestamp are ignored, so entries with the same type, tag and text are equal
     * even if they were logged at different times.
     */
    @Override
    public boolean equals(@Nullable Object him) {
        if (this == him)
            return true;

        if (!(him instanceof ExtLogger)) {
            return false;
        } else {
            ExtLogger other = (ExtLogger) him;
            if (!l_2.a(type, other.type)) {
                return false;
            } else if (!l_2.a(tag, other.tag)) {
                return false;
            }
            return l_2.a(text, other.text);
        }
    }


    @NotNull
    public final String getText() {
        return this.text;
    }


    public final long getTimestamp() {
        return this.timestamp;
    }

    @NotNull
    public final String getType() {
        return this.type;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal entries get equal hashes.
        return (type.hashCode() * 31 + tag.hashCode()) * 31 + text.hashCode();
    }


    public final int getPriority() {
        return this.priority;
    }


    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    @NotNull
    public String toString() {
        return "ExtLogger(type=" + this.type + ", tag=" + this.tag + ", text=" + this.text + ")";
    }
}
