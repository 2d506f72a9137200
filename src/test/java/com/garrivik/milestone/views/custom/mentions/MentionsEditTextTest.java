package com.garrivik.milestone.views.custom.mentions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.text.Editable;

import com.garrivik.milestone.models.UserNameMetaInfo;
import com.garrivik.milestone.views.custom.mentions.interfaces.Mentionable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * An inserted mention replaces the typed query with the name; editing the name deletes the whole
 * mention and tells the listener which one went.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MentionsEditTextTest {

    private final Mentionable[] deleted = new Mentionable[1];
    private final UserNameMetaInfo ann = new UserNameMetaInfo();

    /** "hi @an" with Ann Lee picked for "@an", in an editor that reports each deleted mention. */
    private Editable textMentioningAnn() {
        MentionsEditText editText = new MentionsEditText(RuntimeEnvironment.getApplication());
        editText.setMentionsDelete(mention -> deleted[0] = mention);
        editText.setAvoidPrefixOnTap(true);
        editText.setText("hi @an");
        ann.setName("Ann Lee");

        Editable text = editText.getText();
        editText.insertMention(ann, text, 3, 6);
        return text;
    }

    @Test
    public void mentionIsInsertedAndDeletedWhole() {
        Editable text = textMentioningAnn();
        assertEquals("hi Ann Lee", text.toString());

        text.delete(9, 10);
        assertEquals("hi ", text.toString());
        assertSame(ann, deleted[0]);
    }

    @Test
    public void typingInsideAMentionDeletesItWhole() {
        Editable text = textMentioningAnn();
        text.insert(6, "e");
        assertEquals("hi ", text.toString());
        assertSame(ann, deleted[0]);
    }
}
