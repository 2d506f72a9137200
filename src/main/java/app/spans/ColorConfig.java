/*
 * Immutable set of four colour ints for text, background, links and strokes, normally built
 * through Builder. The builder starts from defaults, and each setter ignores -1, so a caller can
 * pass -1 to keep the default.
 */
package app.spans;

import android.graphics.Color;

import org.jetbrains.annotations.NotNull;

public final class ColorConfig {
    private final int backgroundColor;
    private final int linkColor;
    private final int strokeColor;
    private final int textColor;

    /**
     * Parameter order is text, background, link, stroke, and build passes the builder's fields in
     * that order.
     */
    public ColorConfig(int textColor, int backgroundColor, int linkColor, int strokeColor) {
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.linkColor = linkColor;
        this.strokeColor = strokeColor;
    }

    public final int getTextColor() {
        return this.textColor;
    }

    public final int getBackgroundColor() {
        return this.backgroundColor;
    }

    public final int getStrokeColor() {
        return this.strokeColor;
    }

    public final int getLinkColor() {
        return this.linkColor;
    }

    public static final class Builder {
        /**
         * Left unset, the background stays 0.
         */
        private int backgroundColor;
        /**
         * The default link colour is parsed once for each new Builder.
         */
        private int linkColor = Color.parseColor("#0077b5");
        /**
         * These defaults equal the value the setters ignore, so a setter call cannot change text
         * or stroke to -1; they only keep -1 when never set.
         */
        private int strokeColor = -1;
        private int textColor = -1;

        @NotNull
        public final ColorConfig build() {
            return new ColorConfig(this.textColor, this.backgroundColor, this.linkColor, this.strokeColor);
        }

        @NotNull
        public final Builder setBackgroundColor(int backgroundColor) {
            // -1 means no change: setBackgroundColor(-1) leaves the background at 0, while
            // setBackgroundColor(0) stores 0. The other setters follow the same rule.
            if (backgroundColor != -1) {
                this.backgroundColor = backgroundColor;
            }
            return this;
        }

        @NotNull
        public final Builder setTextColor(int textColor) {
            if (textColor != -1) {
                this.textColor = textColor;
            }
            return this;
        }

        @NotNull
        public final Builder setLinkColor(int linkColor) {
            if (linkColor != -1) {
                this.linkColor = linkColor;
            }
            return this;
        }

        @NotNull
        public final Builder setStrokeColor(int strokeColor) {
            if (strokeColor != -1) {
                this.strokeColor = strokeColor;
            }
            return this;
        }
    }
}
