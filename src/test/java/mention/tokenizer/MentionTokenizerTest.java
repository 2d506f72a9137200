package mention.tokenizer;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.SpannableStringBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The chat composer opens mention suggestions only for an "@" that starts a word, and only while
 * the cursor is still within the word after it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MentionTokenizerTest {

    private final MentionTokenizer tokenizer = new MentionTokenizer(new MentionConfig.Builder().build());

    @Test
    public void prefixCountsOnlyAtWordStartAndWithinOneWord() {
        assertEquals('@', tokenizer.findPrefixCharAt("hi @bo", 6));
        assertEquals('@', tokenizer.findPrefixCharAt("@bo", 3));
        // An "@" inside a word (an e-mail address) starts no mention.
        assertEquals('\0', tokenizer.findPrefixCharAt("mail a@b", 8));
        // With the default of one word, a space after the name ends the mention.
        assertEquals('\0', tokenizer.findPrefixCharAt("hi @bob and", 11));
    }

    @Test
    public void tokenAroundTheCursorStartsAtItsPrefixAndEndsAtItsWordsEnd() {
        SpannableStringBuilder text = new SpannableStringBuilder("hi @bob");
        assertEquals(3, tokenizer.findTokenStart(text, 5));
        assertEquals(7, tokenizer.findTokenEnd(text, 5));
    }
}
