/*
 * Feeds Quill delta JSON to ConvertTextToSpan and inspects the spannable it returns. That
 * spannable holds the joined insert text, a bold StyleSpan over the bold run, and clickable
 * mention and link spans that report to the SpanListener. Input that is not a delta with ops gives
 * null.
 */
package com.garrivik.base.quilltospan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;

import com.garrivik.base.quilltospan.customspans.MentionSpan;
import com.garrivik.base.quilltospan.listener.SpanListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A post's Quill delta becomes the spannable with bold, mention and link spans. */
@RunWith(RobolectricTestRunner.class)
public class ConvertTextToSpanTest {

    @Test
    public void deltaBecomesBoldMentionAndLinkSpans() {
        List<String> clicks = new ArrayList<>();
        // The listener records each click as a string, a mention as its id and name and a link as
        // its URL, so the test can see which spans fired.
        SpanListener listener = new SpanListener() {
            @Override public void onMentionClick(String id, String name) { clicks.add(id + " " + name); }
            @Override public void onUrlClick(String url) { clicks.add(url); }
        };
        String delta = "{\"ops\":[{\"insert\":\"Hi \",\"attributes\":{\"bold\":true}},"
                + "{\"insert\":{\"mention\":{\"id\":\"u1\",\"value\":\"@Ann\"}}},{\"insert\":\" see \"},"
                + "{\"insert\":\"site\",\"attributes\":{\"link\":\"https://example.org\"}},{\"insert\":\"\\n\"}]}";

        SpannableStringBuilder text = new ConvertTextToSpan().getSpanFromQuill(delta, null, listener).getSpannable();

        // The mention insert adds its value @Ann, and the final newline op leaves no trailing
        // newline in the text.
        assertEquals("Hi @Ann see site", text.toString());
        StyleSpan bold = text.getSpans(0, text.length(), StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, bold.getStyle());
        assertEquals("Hi ", text.subSequence(text.getSpanStart(bold), text.getSpanEnd(bold)).toString());
        View view = new View(RuntimeEnvironment.getApplication());
        // Clicking every ClickableSpan must give exactly two records, one from the mention and one
        // from the link.
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            span.onClick(view);
        }
        assertEquals(2, clicks.size());
        assertEquals(true, clicks.contains("u1 @Ann"));
        assertEquals(true, clicks.contains("https://example.org"));
        assertEquals(1, text.getSpans(0, text.length(), MentionSpan.class).length);
    }

    @Test
    public void plainOrMalformedTextGivesNoSpan() {
        // Plain text and JSON without an ops array both return null rather than a span result.
        assertNull(new ConvertTextToSpan().getSpanFromQuill("Hi there", null, null));
        assertNull(new ConvertTextToSpan().getSpanFromQuill("{\"text\":\"Hi\"}", null, null));
    }
}
