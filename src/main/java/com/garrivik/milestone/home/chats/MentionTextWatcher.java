/*
 * Watches a chat input EditText to drive @mention suggestions and #hashtag styling. onTextChanged
 * records the span of the latest edit and strips PlainLinkSpans. afterTextChanged then caches the
 * text, inserts a space after a completed mention, styles the last hashtag and finds the '@' word
 * at the cursor. The query after that '@' is passed to the ChatActionListener once it reaches
 * three characters. The fields set in onTextChanged (editStart, editEnd, editCount) must be
 * current when afterTextChanged reads them, so the two callbacks share state across one edit.
 * Mention positions in mentionedUsers are shifted by the change in text length so that they follow
 * later edits.
 */
package com.garrivik.milestone.home.chats;

import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.EditText;

import app.chat.ChatActionListener;
import com.garrivik.base.quilltospan.customspans.HashTagSpan;
import app.theme.ThemeColors;
import app.spans.PlainLinkSpan;

import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.UserNameMetaInfo;
import com.garrivik.milestone.utils.ExcludeGenerated;
import com.garrivik.milestone.utils.ObjectHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@ExcludeGenerated
public class MentionTextWatcher implements TextWatcher {

    // region Instance variables

    EditText editText;

    /**
     * Text as of the last afterTextChanged. During onTextChanged it still holds the text from
     * before the current edit.
     */
    String currentText;
    String mentionQuery = "";
    int mentionStart = 0;
    int lastSelectionIndex = 0;
    int mentionLength = 0;
    /**
     * currentLength and previousLength start at -1 and are updated only when afterTextChanged
     * takes its main branch; their difference gives the shift applied to mentions.
     */
    int currentLength = -1;
    int previousLength = -1;
    ChatActionListener mentionListener;
    /**
     * Set when '@' is typed directly in front of other text. It allows one automatic space
     * insertion after that mention.
     */
    boolean pendingMention = false;
    String pendingText = null;
    // endregion

    // region Instance variables

    int editEnd = 0;
    int editStart = -1;
    int editCount = 0;
    /**
     * Set just before the editable is modified from inside afterTextChanged. The nested watcher
     * call that follows then moves the cursor.
     */
    boolean needsCursorReset = false;

    List<UserNameMetaInfo> mentionedUsers = new ArrayList<>();
    // endregion

    // region Public methods
    public MentionTextWatcher(EditText editText, ChatActionListener listener) {

        this.editText = editText;
        mentionListener = listener;

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // editEnd is the index of the last inserted character. Typing one char at 5 gives start 5,
        // count 1, so editEnd 5. A pure deletion at 5 has count 0, so editEnd is 4, one less than
        // editStart.
        editEnd = start + count - 1;
        editStart = start;
        editCount = count;

        if (currentText != null && !currentText.isEmpty()) {
            try {

                Spanned ss = editText.getText();
                PlainLinkSpan[] all = ss.getSpans(0, currentText.length(), PlainLinkSpan.class);

                if (all != null && all.length > 0) {
                    for (PlainLinkSpan span : all) {
                        editText.getText().removeSpan(span);
                    }
                }

                // editStart > editEnd holds only for deletions. Because currentText is the
                // pre-edit text, this checks whether the removed character was a '#'. If so, the
                // hashtag's run up to the next space (or to the end of the text) becomes a plain
                // link span instead of a hashtag span.
                if (editStart > editEnd && editStart < currentText.length() && currentText.charAt(editStart) == '#') {
                    String textLeft = currentText.substring(editStart);
                    int spaceIndex = textLeft.indexOf(' ');
                    if (spaceIndex < 0) {
                        spaceIndex = editText.getText().length() - editStart;
                    }
                    HashTagSpan nearestSpan = getOrCreateHashtagSpan(editText.getText(), editStart, editStart + spaceIndex);
                    editText.getText().removeSpan(nearestSpan);
                    Spannable editableSpan = editText.getText();
                    PlainLinkSpan plainSpan = new PlainLinkSpan();

                    if ((editStart + spaceIndex) > editStart) {
                        editableSpan.setSpan(plainSpan, editStart, (editStart + spaceIndex), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            } catch (Exception e) {
                SCLogsManager.getInstance().warnThrowable(e);
            }
        }

    }

    @Override
    public void afterTextChanged(Editable s) {


        try {

            currentText = s.toString();
            if (ObjectHelper.isEmpty(currentText)) {
                clearMentions();
            }

            int currentTextLength = currentText.length();
            // editEnd is -1 when text is deleted at position 0. That case, like empty text, goes
            // to the else branch and hides the suggestions.
            if (currentTextLength > 0 && editEnd >= 0) {
                currentLength = currentTextLength;
                restoreCursor();

                // An '@' inserted just before a non-space character marks a mention that will need
                // a separating space once it is completed.
                if (currentText.charAt(editEnd) == '@' && currentTextLength > (editEnd + 1)) {
                    if (currentText.charAt(editEnd + 1) != ' ') {
                        pendingMention = true;
                    }
                }

                // Start of the word that ends at the edit: one past the last space before it, or
                // 0. For "hi @bob" with editEnd 6, the last space is at 2, so mentionIndex is 3.
                int mentionIndex = currentText.substring(0, editEnd + 1).lastIndexOf(" ") + 1;
                if (currentTextLength > mentionIndex) {

                    insertSpaceAfterMention(s, currentTextLength, mentionIndex);
                }

                // The last '#' anywhere up to the edit, not only in the current word, gets its
                // span reapplied.
                int hashtagIndex = currentText.substring(0, editEnd + 1).lastIndexOf("#");
                if (hashtagIndex > -1 && currentTextLength > hashtagIndex) {

                    applyHashtagSpan(s, hashtagIndex);
                }

                findMentionAtCursor();
                // Records the length used as the baseline for the next edit's length difference.
                previousLength = currentLength;
            } else {

                mentionListener.hideSuggestions();
                mentionListener.showToast(currentText);
                return;
            }
        } catch (Exception e) {
            SCLogsManager.getInstance().warnThrowable(e);
        }
        mentionListener.showToast(currentText);
    }
    // endregion

    private void findMentionAtCursor() {

        // Only the text up to the edit end is searched, so the mention found is the one the cursor
        // is in or behind.
        String text = currentText.subSequence(0, editEnd + 1).toString();
        mentionStart = text.lastIndexOf("@");

        if (mentionStart == -1) {
            mentionQuery = "";
            mentionLength = 0;
            adjustMentionsByLength();
            mentionListener.hideSuggestions();
        } else {
            updateMentionQuery(currentText);
        }
    }

    private void updateMentionQuery(String text) {

        // Text between the '@' and the edit end. With '@' at 0 and editEnd 3 in "@bob", the query
        // is "bob".
        String query = text.subSequence(mentionStart + 1, editEnd + 1).toString();

        // A query is made of non-whitespace characters and plain spaces
        Pattern p = Pattern.compile("(\\S|\\x20)+");
        Matcher m = p.matcher(query);
        if (!m.matches()) {
            // This is not a query
            mentionListener.hideSuggestions();
            return;
        } else
            mentionLength = query.length() + 1;

        // Start a new search at three characters or when the query no longer extends the previous one
        if (query.length() == 3 || (query.length() > 3 && !query.startsWith(mentionQuery))) {
            // With "bob" typed, a search opens. "bobb" still starts with "bob" and goes to
            // dispatchQuery. "joe1" does not start with "bob", so it starts a new search.
            mentionQuery = query;
            mentionListener.openChat(query);
        } else if (query.length() > 3) {
            dispatchQuery(query);
        }
    }

    private void dispatchQuery(String query) {
        mentionListener.showError(query);
    }

    private void adjustMentionsByLength() {
        if (mentionedUsers == null || mentionedUsers.isEmpty()) {
            return;
        }
        // The difference is positive for insertions and negative for deletions. With no mentions
        // recorded, the early return skips the shift.
        int lengthDiff = currentLength - previousLength;
        shiftMentions(mentionedUsers, editStart, lengthDiff);
    }

    /**
     * Shifts all mentions in the provided mentionedUsers list right of
     * startIndex, by lengthDiff.
     **/
    private void shiftMentions(List<UserNameMetaInfo> mentionedUsers, int startIndex, int lengthDiff) {

        if (mentionedUsers == null || mentionedUsers.isEmpty()) {
            return;
        }
        int count = mentionedUsers.size();
        for (int i = 0; i < count; i++) {

            UserNameMetaInfo mention = mentionedUsers.get(i);
            // The comparison is strict, so a mention that starts exactly at startIndex keeps its
            // position.
            if (mention.getStart() > startIndex) {
                shiftMention(mention, lengthDiff);
            }
        }
    }

    public void shiftMention(UserNameMetaInfo mention, int diff) {
        if (mention != null) {
            int start = mention.getStart();
            int end = mention.getEnd();
            mention.setStart(start + diff);
            mention.setEnd(end + diff);
        }
    }

    private void insertSpaceAfterMention(Editable s, int currentTextLength, int mentionIndex) {

        if (currentText.charAt(mentionIndex) == '@') {

            mentionStart = mentionIndex;
            // Built from the '@' index plus mentionLength from the last query plus one. With '@'
            // at 3 and mentionLength 4, this gives 8.
            int mentionEnd = mentionStart + mentionLength + 1;

            // A space is inserted only while the text is growing and a character exists at
            // mentionEnd.
            if (currentTextLength > mentionEnd && currentLength > previousLength) {

                if (currentText.charAt(mentionEnd) != ' ') {

                    if (pendingMention) {
                        shiftMentions(mentionedUsers, editStart, 1);
                        pendingMention = false;
                        needsCursorReset = true;
                        // Modifying the Editable here re-enters the watcher. The nested
                        // afterTextChanged sees needsCursorReset and moves the cursor. Mentions
                        // after the edit are shifted by 1 first, to account for the inserted
                        // space.
                        s.replace(mentionEnd, mentionEnd, " ");
                    }
                }
            }
        }
    }

    private void applyHashtagSpan(Editable s, int index) {

        if (currentText.charAt(index) == '#') {

            String substring = currentText.substring(index);

            int endOfWordIndex = -1;
            int enterPressedindex = -1;
            int hashtagEndIndex = -1;

            endOfWordIndex = substring.indexOf(' ');
            enterPressedindex = substring.indexOf('\n');


            // The hashtag ends at the first space unless a newline comes earlier. Indexes of 0
            // cannot occur, because position 0 of the substring is the '#'.
            if (endOfWordIndex > 0 && (enterPressedindex < 0 || (enterPressedindex > 0 && endOfWordIndex < enterPressedindex))) {

                hashtagEndIndex = index + endOfWordIndex;
            } else if (enterPressedindex > 0) {

                hashtagEndIndex = index + enterPressedindex;
            }

            // With neither a space nor a newline, the hashtag runs to the end of the text, or to
            // just past the edit end if that is no shorter.
            if (hashtagEndIndex < 0) {

                if (currentText.length() > (editEnd + 1)) {

                    hashtagEndIndex = currentText.length();
                } else {
                    hashtagEndIndex = editEnd + 1;
                }
            }

            String subStrTillEnd = currentText.substring(index, hashtagEndIndex);


            hashtagEndIndex = index + subStrTillEnd.length();
            HashTagSpan hashtagSpan = getOrCreateHashtagSpan(s, index, hashtagEndIndex);
            s.setSpan(hashtagSpan, index, hashtagEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        }
    }

    private HashTagSpan getOrCreateHashtagSpan(Editable s, int startIndex, int endIndex) {

        // The first HashTagSpan that overlaps the range is reused. Setting it again moves it
        // rather than stacking a second span.
        HashTagSpan[] spans = s.getSpans(startIndex, endIndex, HashTagSpan.class);

        HashTagSpan span = null;
        if (spans.length > 0) {
            span = spans[0];
        }
        if (span == null) {

            // A fresh span takes the theme's primary color.
            span = new HashTagSpan(null, ThemeColors.getInstance(editText.getContext()).getPrimaryColor());
        }
        return span;
    }

    private void restoreCursor() {

        if (needsCursorReset) {
            // Places the cursor just after the '@' of the mention that just got its space.
            editText.setSelection(mentionStart + 1);
            needsCursorReset = false;
        }
    }

    /**
     * Also called when the text becomes empty, so that no stale positions survive.
     */
    public void clearMentions() {

        mentionedUsers.clear();
    }

    public List<UserNameMetaInfo> getMentions() {
        return mentionedUsers;
    }
}
