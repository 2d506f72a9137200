/*
 * Keeps mentions inside editable text: insertMention writes a mention's full name over a range,
 * covers it with one span and maps that span to the mention. Before each edit, the watcher
 * collects the mapped spans the edit will change. After the edit, it unmaps them, drops their
 * spans, deletes the rest of the name for full-delete mentions and reports each one.
 */
package com.garrivik.milestone.views.custom.mentions;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.garrivik.base.quilltospan.customspans.MentionSpan;
import com.garrivik.milestone.views.custom.mentions.interfaces.Mentionable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.spans.ColorConfig;
import app.theme.ThemeColors;
import mention.tokenizer.MentionListener;
import mention.tokenizer.Tokenizer;

/**
 * An edit text that holds mentions: each inserted mention shows its name as one span. Editing any
 * part of a mention removes it (the whole name for a full-delete mention, else only its span) and
 * tells the delete listener.
 */
public class MentionsEditText extends AppCompatEditText {

    private Tokenizer tokenizer;
    private ColorConfig mentionSpanConfig;
    private boolean avoidPrefixOnTap;
    private MentionListener mentionsDelete;
    /**
     * Holds only spans made by insertMention; the watcher ignores any other MentionSpan.
     */
    private final Map<MentionSpan, Mentionable> mentions = new HashMap<>();
    /**
     * Carries spans from beforeTextChanged, where positions still match the old text, to
     * afterTextChanged of the same edit.
     */
    private final List<MentionSpan> editedSpans = new ArrayList<>();
    /**
     * True only around edits this class makes itself, so the watcher does not treat them as user
     * edits of a mention.
     */
    private boolean removingMention;

    public MentionsEditText(Context context) {
        this(context, null);
    }

    public MentionsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new MentionWatcher());
    }

    public void setTokenizer(Tokenizer tokenizer) {
        this.tokenizer = tokenizer;
    }

    public void setMentionSpanConfig(ColorConfig mentionSpanConfig) {
        this.mentionSpanConfig = mentionSpanConfig;
    }

    /**
     * When set, an inserted mention also replaces the prefix character (such as '@') it was typed
     * after.
     */
    public void setAvoidPrefixOnTap(boolean avoidPrefixOnTap) {
        this.avoidPrefixOnTap = avoidPrefixOnTap;
    }

    public void setMentionsDelete(MentionListener mentionsDelete) {
        this.mentionsDelete = mentionsDelete;
    }

    /**
     * Replaces text[start, end) with the mention's full name and marks the name as one mention.
     */
    public void insertMention(Mentionable mention, Editable text, int start, int end) {
        // Clamps the range into the text: start -3 and end 50 on 10 chars give [0, 10), and an end
        // below start inserts without removing anything.
        start = Math.max(0, Math.min(start, text.length()));
        end = Math.max(start, Math.min(end, text.length()));
        // Keeps a typed prefix: for "@jo" at [0, 3), start moves to 1, giving "@" followed by the
        // name. start < end keeps charAt in bounds.
        if (!avoidPrefixOnTap && tokenizer != null && start < end && tokenizer.isPrefixChar(text.charAt(start))) {
            start++;
        }
        String name = mention.getTextForDisplayMode(Mentionable.DisplayMode.FULL);
        int color = mentionSpanConfig != null ? mentionSpanConfig.getTextColor()
                : ThemeColors.getInstance(getContext()).getPrimaryColor();
        MentionSpan span = new MentionSpan(String.valueOf(mention.getSuggestibleId()), name, null, color);
        // Without the flag, a replace that overlaps an existing mention would remove and report
        // that mention.
        removingMention = true;
        text.replace(start, end, name);
        removingMention = false;
        // Exclusive ends stop text typed at either edge of the name from joining the span.
        text.setSpan(span, start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mentions.put(span, mention);
    }

    private final class MentionWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (removingMention || (count == 0 && after == 0) || !(s instanceof Spanned)) {
                return;
            }
            Spanned spanned = (Spanned) s;
            for (MentionSpan span : spanned.getSpans(start, start + count, MentionSpan.class)) {
                // A span that only touches the edited range keeps its text.
                if (spanned.getSpanEnd(span) > start && spanned.getSpanStart(span) < start + count
                        && mentions.containsKey(span)) {
                    // For a mention at [0, 5), inserting at 2 (start 2, count 0) collects it.
                    // Inserting at 5 or deleting the char at 5 does not, since span end 5 is not
                    // past start 5.
                    editedSpans.add(span);
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (editedSpans.isEmpty()) {
                return;
            }
            // Copied and cleared before the loop, so the nested callbacks from s.delete find an
            // empty list and return.
            List<MentionSpan> spans = new ArrayList<>(editedSpans);
            editedSpans.clear();
            for (MentionSpan span : spans) {
                Mentionable mention = mentions.remove(span);
                // Read before removeSpan, after which both return -1.
                int spanStart = s.getSpanStart(span);
                int spanEnd = s.getSpanEnd(span);
                s.removeSpan(span);
                // For a full-delete mention the rest of the name goes too: deleting the last char
                // of "John" at [0, 4) leaves the span at [0, 3), and those three chars are then
                // deleted.
                if (mention != null && mention.getDeleteStyle() == Mentionable.DeleteStyle.FULL_DELETE
                        && spanStart >= 0 && spanEnd > spanStart) {
                    removingMention = true;
                    s.delete(spanStart, spanEnd);
                    removingMention = false;
                }
                // Reported for every delete style, once the text change is done.
                if (mentionsDelete != null && mention != null) {
                    mentionsDelete.onMentionSelected(mention);
                }
            }
        }
    }
}
