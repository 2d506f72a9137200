/*
 * Contract for finding token bounds around a cursor and for classifying prefix and terminator
 * characters.
 */
package mention.tokenizer;

import android.text.Spanned;

public interface Tokenizer {

    int findTokenStart(Spanned text, int cursor);

    int findTokenEnd(Spanned text, int cursor);

    boolean isTerminator(char c);

    boolean isPrefixChar(char c);

}
