/*
 * Turns a list of link rules into styled link spans over a source text. render() is the entry
 * point and first prepares the Spannable. partitionLinks() then replaces each regex rule with one
 * copied rule per match, and moveLiteralLinks() replaces each literal rule with one entry per
 * occurrence. Every resulting entry is applied by searching the text again for its literal string.
 * In TEXT_VIEW mode, setLinks and setSourceText must be called before render.
 */
package com.garrivik.milestone.attributedtextview;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;

import app.spans.LinkRuleSpan;
import geometry.Point2;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkSpanBuilder {
    public enum SpanMode {TEXT_VIEW, EDIT_TEXT}

    private Spannable spannable;
    private String sourceText;
    private SpanMode mode;
    private List<LinkRule> links = new ArrayList<>();
    private List<LinkRule> foundLinks = new ArrayList<>();

    public LinkSpanBuilder(SpanMode mode) {
        this.mode = mode;
    }

    /**
     * Marks every literal occurrence of the rule's text, and Pattern.quote keeps regex characters
     * in that text from being interpreted. For text "ab" found at index 3, the span covers [3, 5).
     */
    private void applyLiteralLink(Spannable spannable, LinkRule link) {
        int curr = 0;
        Matcher matcher = Pattern.compile(Pattern.quote(link.getText())).matcher(sourceText);
        while (matcher.find()) {
            curr = matcher.start();
            if (curr >= 0) {
                int next = curr + link.getText().length();
                setLinkSpan(link, new Point2(curr, next), spannable);
            }
        }
    }

    private void collectRegexMatches(LinkRule link) {
        Matcher matcher = link.getPattern().matcher(sourceText);
        // Each copy keeps the pattern, so it still reads as a regex rule; partitionLinks relies on
        // its count bound not to revisit these appended copies.
        while (matcher.find()) {
            LinkRule found = new LinkRule(link).setText(matcher.group());
            foundLinks.add(found);
        }
    }

    private void collectLiteralMatches(LinkRule link) {
        Matcher matcher = Pattern.compile(Pattern.quote(link.getText())).matcher(sourceText);
        // Appends the same rule object once per occurrence; no position is stored, because
        // applyLiteralLink searches the text again.
        while (matcher.find()) {
            foundLinks.add(link);
        }
    }

    /**
     * Both spans are exclusive at each end, so text typed right before or after a link does not
     * become part of it.
     */
    private void setLinkSpan(LinkRule link, Point2 range, Spannable spanText) {
        spanText.setSpan(
                new LinkRuleSpan(link, range),
                range.x,
                range.y,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(
                new StyleSpan(link.getStyle().ordinal()),
                range.x,
                range.y,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    private void moveLiteralLinks() {
        //replace each literal link with one entry per occurrence in the source text
        int count = foundLinks.size();
        // count stops the loop at the entries that were present on entry; the appended entries are
        // also literal and would otherwise be expanded again. Example: [A] with A occurring twice
        // becomes [A, A, A] after collecting, then [A, A] after the removal, with i back at -1 and
        // count at 0.
        for (int i = 0; i < count; i++) {
            if (foundLinks.get(i).getPattern() == null) {
                collectLiteralMatches(foundLinks.get(i));
                foundLinks.remove(i);
                i--;
                count--;
            }
        }
    }

    public void applyLink(LinkRule link) {
        if (spannable == null) {
            spannable = SpannableString.valueOf(sourceText);
        }
        applyLiteralLink(spannable, link);
    }

    public void render() {
        // EDIT_TEXT keeps the existing Spannable, which must already be set, and takes the text
        // from it before stripping the old spans; TEXT_VIEW rebuilds the Spannable from
        // sourceText.
        if (mode == SpanMode.EDIT_TEXT) {
            sourceText = spannable.toString();
            clearSpans();
        } else {
            spannable = SpannableString.valueOf(sourceText);
        }

        partitionLinks();
        moveLiteralLinks();
        for (LinkRule link : foundLinks) {
            applyLink(link);
        }


    }

    public void partitionLinks() {
        //convert links into found links
        foundLinks.clear();
        foundLinks.addAll(links);
        int count = foundLinks.size();
        for (int i = 0; i < count; i++) {
            if (foundLinks.get(i).getPattern() != null) {
                collectRegexMatches(foundLinks.get(i));
                foundLinks.remove(i);
                i--;
                count--;
            }
        }
    }

    public void clearSpans() {
        // Removes every ClickableSpan and StyleSpan over the whole text, including any that this
        // builder did not add.
        Object[] spans = spannable.getSpans(0, spannable.length(), ClickableSpan.class);

        for (Object span : spans) {
            spannable.removeSpan(span);
        }

        spans = spannable.getSpans(0, spannable.length(), StyleSpan.class);
        for (Object span : spans) {
            spannable.removeSpan(span);
        }

    }

    /**
     * This is the live list, which is cleared and refilled on each partitionLinks call.
     */
    public List<LinkRule> getFoundLinks() {
        return foundLinks;
    }

    public Spannable getSpannable() {
        return spannable;
    }

    public void setLinks(List<LinkRule> links) {
        this.links = links;
    }

    public void setSourceText(String sourceText) {
        this.sourceText = sourceText;
    }
}
