/*
 * Callback with one method that receives a selected Mentionable.
 */
package mention.tokenizer;

import com.garrivik.milestone.views.custom.mentions.interfaces.Mentionable;

public interface MentionListener {
    void onMentionSelected(Mentionable mention);
}
