/*
 * Finds the bounds of a mention being typed around a cursor, using MentionConfig's prefix,
 * terminator and line-separator settings. A line is bounded by the line separator and by existing
 * MentionSpan spans, so searches stop at another mention. findTokenStart first asks isMentionAt,
 * which walks back through findPrefixCharAt to a prefix at a word start. If one is found, its
 * index is returned; otherwise the result is the start of up to maxWords words before the cursor.
 */
package mention.tokenizer;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.garrivik.base.quilltospan.customspans.MentionSpan;

public class MentionTokenizer implements Tokenizer {

    private final MentionConfig mConfig;

    public MentionTokenizer(MentionConfig config) {
        this.mConfig = config;
    }

    @Override
    public boolean isPrefixChar(char c) {
        String prefixChars = mConfig.prefixChars;

        for (int i = 0; i < prefixChars.length(); i++) {
            if (c == prefixChars.charAt(i)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int findTokenEnd(Spanned text, int cursor) {
        int lineEnd = findLineEnd(text, cursor);
        int i = cursor;
        // Stops at the first terminator before the line end and otherwise returns the line end. A
        // negative cursor skips the loop and comes back unchanged.
        while (i >= 0 && i < lineEnd) {
            if (isTerminator(text.charAt(i))) {
                return i;
            } else {
                i++;
            }
        }

        return i;
    }

    @Override
    public int findTokenStart(Spanned text, int cursor) {
        int lineStart = findLineStart(text, cursor);
        int i = cursor;
        if (isMentionAt(text, cursor)) {
            while (i - 1 >= lineStart) {
                // A prefix counts only at index 0 or right after a terminator, so the @ in a@b
                // does not start a token.
                if (isPrefixChar(text.charAt(i - 1)) && (i - 1 == 0 || isTerminator(text.charAt(i - 2)))) {
                    return i - 1;
                } else {
                    i--;
                }
            }

            return -1;
        }
        int maxWords = mConfig.maxWords;
        while (i > lineStart && !isTerminator(text.charAt(i - 1))) {
            i--;
        }
        // Each pass steps back over one terminator and one more word, and it stops at a double
        // terminator. With maxWords 2, the text hi big dog and cursor 10, the first loop stops at
        // 7, this pass stops at 3, and 3 is returned.
        for (int j = 0; j < maxWords - 1; j++) {
            if (i > lineStart && isTerminator(text.charAt(i - 1))) {
                i--;
            }
            if (i > lineStart && isTerminator(text.charAt(i - 1))) {
                break;
            }
            while (i > lineStart && !isTerminator(text.charAt(i - 1))) {
                i--;
            }
        }
        // Leading terminators and prefixes are skipped, never past the cursor, so the token starts
        // at a word character.
        while (i < cursor &&
                (isTerminator(text.charAt(i)) || isPrefixChar(text.charAt(i)))) {
            i++;
        }

        return i;
    }

    @Override
    public boolean isTerminator(char c) {
        String terminatorChars = mConfig.terminatorChars;

        for (int i = 0; i < terminatorChars.length(); i++) {
            if (c == terminatorChars.charAt(i)) {
                return true;
            }
        }
        return false;
    }

    public char findPrefixCharAt(CharSequence text, int cursor) {
        if (cursor < 0 || cursor > text.length()) {
            return '\0';
        }
        int terminatorCount = 0;
        // findLineStart needs a Spanned. SpannableStringBuilder keeps the spans of a Spanned
        // source, so MentionSpan bounds still apply.
        int lineStart = findLineStart(new SpannableStringBuilder(text), cursor);
        for (int i = cursor - 1; i >= lineStart; i--) {
            char c = text.charAt(i);
            if (isPrefixChar(c)) {
                if (i == 0 || isTerminator(text.charAt(i - 1))) {
                    return c;
                }
                return '\0';
            } else if (isTerminator(c)) {

                // Too many terminators means we lose focus
                terminatorCount++;
                // With maxWords 1, @ab with the cursor at 3 yields @, but @ab cd with the cursor
                // at 6 hits the space first and yields the NUL character.
                if (terminatorCount == mConfig.maxWords) {
                    return '\0';
                }
            }
        }
        return '\0';
    }

    protected int findLineEnd(Spanned text, int cursor) {
        if (cursor < 0 || cursor > text.length()) {
            // An out-of-range cursor is clamped to 0 so the substring below cannot throw.
            cursor = 0;
        }

        MentionSpan[] spans = text.getSpans(0, text.length(), MentionSpan.class);
        int end = text.length();
        for (MentionSpan span : spans) {
            int start = text.getSpanStart(span);
            // end shrinks to the start of the nearest MentionSpan at or after the cursor.
            if (start < end && start >= cursor) {
                end = start;
            }
        }
        String textChunk = text.toString().substring(cursor, text.length());
        int textEnd = text.length();
        if (textChunk.contains(mConfig.lineSeparator)) {
            // Adding cursor maps the substring index back to the full text.
            textEnd = textChunk.indexOf(mConfig.lineSeparator) + cursor;
        }

        return Math.min(end, textEnd);
    }

    protected int findLineStart(Spanned text, int cursor) {
        if (cursor < 0 || cursor > text.length()) {
            cursor = 0;
        }

        MentionSpan[] spans = text.getSpans(0, text.length(), MentionSpan.class);
        int start = 0;
        for (MentionSpan span : spans) {
            int end = text.getSpanEnd(span);
            // start grows to the end of the latest MentionSpan that ends at or before the cursor.
            if (end > start && end <= cursor) {
                start = end;
            }
        }
        String textChunk = text.toString().substring(0, cursor);
        int textStart = 0;
        if (textChunk.contains(mConfig.lineSeparator)) {
            textStart = textChunk.lastIndexOf(mConfig.lineSeparator) + 1;
        }

        return Math.max(start, textStart);
    }

    public boolean isMentionAt(CharSequence text, int cursor) {
        return findPrefixCharAt(text, cursor) != '\0';
    }
}
