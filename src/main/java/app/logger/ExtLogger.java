/*
 * Represents one log entry of type, tag and text, stamped with its creation time and carrying an
 * adjustable priority. Ordering and equality use different fields: compareTo looks only at the
 * timestamp, while equals and hashCode look only at type, tag and text.
 */
package app.logger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;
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
        Intrinsics.checkNotNullParameter(other, "o");
        // Older entries sort first. Entries with the same timestamp compare as 0.
        return Long.compare(this.timestamp, other.timestamp);
    }

    public ExtLogger(@NotNull String type, @NotNull String tag, @NotNull String text) {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(text, "text");
        this.type = type;
        this.tag = tag;
        this.text = text;
        // Stamped with the wall clock at construction; setTimestamp can overwrite it, which
        // changes only the sort order.
        this.timestamp = System.currentTimeMillis();
    }


    @NotNull
    public final String getTag() {
        return this.tag;
    }


    @Override
    public boolean equals(@Nullable Object him) {
        if (this == him)
            return true;

        if (!(him instanceof ExtLogger)) {
            return false;
        } else {
            ExtLogger other = (ExtLogger) him;
            // Priority and timestamp are ignored, so two entries logged at different times with
            // the same content are equal.
            if (!Intrinsics.areEqual(type, other.type)) {
                return false;
            } else if (!Intrinsics.areEqual(tag, other.tag)) {
                return false;
            }
            return Intrinsics.areEqual(text, other.text);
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
        // Combines the same three fields as equals with the usual multiplier of 31, so equal
        // entries get equal hashes.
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
        // Priority and timestamp are left out of the text.
        return "ExtLogger(type=" + this.type + ", tag=" + this.tag + ", text=" + this.text + ")";
    }
}
