/*
 * Callback contract for translation: a completion hook, a result tied to post, comment, feedback
 * or chat ids and a target, and a language list; both models may be null.
 */
package translate;

import app.network.SocketResponseListener;

import com.garrivik.milestone.translate.models.Language;
import com.garrivik.milestone.translate.models.Translate;

import org.jetbrains.annotations.Nullable;

public interface TranslateCallback extends SocketResponseListener {

    void onTranslateFinished();

    void onTranslated(@Nullable Translate translateModel, String postId, String commentId, String feedbackId, String chatId, String target);

    void onLanguagesLoaded(@Nullable Language languageModel);
}
