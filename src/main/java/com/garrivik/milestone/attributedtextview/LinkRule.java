/*
 * Describes one piece of text to turn into a link: its literal text or, when a pattern is set, a
 * regex, plus a click listener, a text style and an underline flag. LinkSpanBuilder reads rules
 * through the getters and treats a null pattern as literal text. It copies a rule once per regex
 * match through the copy constructor. The setters return this, so calls can be chained, as in new
 * LinkRule(rule).setText(match).
 */
package com.garrivik.milestone.attributedtextview;

import java.util.regex.Pattern;

public class LinkRule {
    /**
     * LinkSpanBuilder passes ordinal() to StyleSpan, so this order must stay aligned with the
     * android.graphics.Typeface style constants 0 to 3 (NORMAL, BOLD, ITALIC, BOLD_ITALIC).
     */
    public enum LinkStyle {
        NORMAL, BOLD, ITALIC, BOLD_ITALIC
    }

    public interface OnLinkClickListener {
        void onLinkClick(String text);
    }

    private OnLinkClickListener clickListener;
    private Pattern pattern;
    private String text;
    private int index = 0;
    private LinkStyle style = LinkStyle.NORMAL;
    private boolean underlined = true;

    /**
     * Shallow copy: the pattern and listener objects are shared with the source rule, not
     * duplicated.
     */
    public LinkRule(LinkRule other) {
        this.text = other.getText();
        this.pattern = other.getPattern();
        this.clickListener = other.getClickListener();
        this.index = other.getIndex();
        this.style = other.getStyle();
        this.underlined = other.isUnderlined();
    }

    public LinkRule(String text) {
        this.text = text;
        this.pattern = null;
    }


    public OnLinkClickListener getClickListener() {
        return clickListener;
    }

    public Pattern getPattern() {
        return pattern;
    }

    public String getText() {
        return text;
    }

    public int getIndex() {
        return index;
    }

    public LinkStyle getStyle() {
        return style;
    }

    public boolean isUnderlined() {
        return underlined;
    }

    public LinkRule setClickListener(OnLinkClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public LinkRule setText(String withText) {
        this.text = withText;
        return this;
    }

    public LinkRule setIndex(int index) {
        this.index = index;
        return this;
    }

    public LinkRule setUnderlined(boolean underlined) {
        this.underlined = underlined;
        return this;
    }
}
