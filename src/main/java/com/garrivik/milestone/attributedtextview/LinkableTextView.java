/*
 * A text view that turns the configured rules into links within a source text. Callers add rules
 * and set the source text; applyLinks() then renders the spans through a TEXT_VIEW-mode
 * LinkSpanBuilder and shows the result.
 */
package com.garrivik.milestone.attributedtextview;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import com.garrivik.milestone.views.custom.SCTextView;

import java.util.ArrayList;
import java.util.List;

public class LinkableTextView extends SCTextView {
    private List<LinkRule> links = new ArrayList<>();
    private LinkSpanBuilder spanBuilder;

    public LinkableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    private void setup() {
        // LinkMovementMethod routes taps to clickable spans; without it, the link text would not
        // respond to taps.
        setMovementMethod(LinkMovementMethod.getInstance());
        spanBuilder = new LinkSpanBuilder(LinkSpanBuilder.SpanMode.TEXT_VIEW);
    }

    public LinkableTextView addLink(LinkRule link) {
        links.add(link);
        // The same list is passed every time, so the builder sees every rule added so far.
        spanBuilder.setLinks(links);
        return this;
    }

    public LinkableTextView applyLinks() {
        spanBuilder.render();
        setText(spanBuilder.getSpannable());
        return this;
    }

    public List<LinkRule> getFoundLinks() {
        return spanBuilder.getFoundLinks();
    }

    public LinkableTextView setSourceText(String text) {
        spanBuilder.setSourceText(text);
        return this;
    }


}
