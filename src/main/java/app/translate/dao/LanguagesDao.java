/*
 * Declares coroutine-style reads and writes on the stored Languages rows. Each method takes a
 * Continuation and returns Object, so callers suspend until the result arrives. DefaultImpls fills
 * in the default argument for getAllSelectedLanguages.
 */
package app.translate.dao;

import com.garrivik.milestone.translate.models.Languages;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LanguagesDao {
  public abstract Object getAllLanguages(@NotNull Continuation<List<Languages>> $completion);
  public abstract Object getAllSelectedLanguages(boolean isSelected, @NotNull Continuation<Languages> $completion);

  // The row of one language code, or null
  public abstract Object getLanguageByCode(@Nullable String language, @NotNull Continuation<Languages> $completion);

  /**
   * Sets isSelected to the first value on every row whose isSelected currently equals the second
   * value.
   */
  public abstract Object updateSelection(boolean isSelected, boolean isNotSelected, @NotNull Continuation<? super Unit> $completion);
  public abstract Object insertLanguage(@NotNull Languages languages, @NotNull Continuation<Long> $completion);
  public abstract Object updateSelectionByLanguage(@NotNull String language, boolean isSelected, @NotNull Continuation<? super Unit> $completion);

  // Applies the default value of isSelected (true) when its mask bit is set.
  final class DefaultImpls {
    public static Object getAllSelectedLanguages(LanguagesDao $this, boolean isSelected, Continuation $completion, int $mask, Object $handler) {
      // A non-null handler means a super call with default arguments was requested, and this path
      // rejects it.
      if ($handler != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getAllSelectedLanguages");
      }
      // Bit 1 of $mask means the caller omitted isSelected; for example, mask 1 forces true and
      // mask 0 keeps the passed value.
      if (($mask & 1) != 0) {
        isSelected = true;
      }
      return $this.getAllSelectedLanguages(isSelected, $completion);
    }
  }
}
