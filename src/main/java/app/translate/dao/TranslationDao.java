package app.translate.dao;

import com.garrivik.milestone.translate.models.Translation;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Data access object for the Translation table.
 * Contains methods for inserting translations, deleting all translations,
 * retrieving the translation count and looking up translations.
 */
public interface TranslationDao {
  /**
   * Inserts translations into the Translation table.
   *
   * @param Translation The list of [Translation] objects representing the translations to insert.
   * @return The row ids of the inserted translations.
   */
  public abstract Object insertTranslations(
      @NotNull List<Translation> Translation, @NotNull Continuation<? super List<Long>> $completion);

  /**
   * Deletes all translations from the Translation table.
   */
  public abstract Object deleteAll(@NotNull Continuation<Unit> $completion);

  /**
   * Retrieves the number of translations stored in the Translation table.
   *
   * @return The total count of translations.
   */
  public abstract Object getTranslationCount(@NotNull Continuation<Integer> $completion);

  /**
   * Finds a translation by source text and target language.
   *
   * @param sourceText     The source text from which the translation is originated.
   * @param targetLanguage The target language for the translation.
   * @return The translation matching the given source text and target language, or null if not found.
   */
  public abstract Object findBySourceAndTargetLanguage(@Nullable String sourceText,
                                                       @Nullable String targetLanguage, @NotNull Continuation<Translation> $completion);

  /**
   * Finds a translation by translated text and source language.
   *
   * @param translatedText The translated text.
   * @param sourceLanguage The source language from which the translation is originated.
   * @return The translation matching the given translated text and source language, or null if not found.
   */
  public abstract Object findByTranslatedTextAndSourceLanguage(@Nullable String translatedText,
                                                               @Nullable String sourceLanguage, @NotNull Continuation<Translation> $completion);
}
