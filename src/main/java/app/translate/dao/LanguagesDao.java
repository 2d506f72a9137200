package app.translate.dao;

import com.garrivik.milestone.translate.models.Languages;

import java.util.List;

import jm.v_2;

import coroutines.context.d_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LanguagesDao {
  @Nullable public abstract Object getAllLanguages(@NotNull d_2<List<Languages>> $completion);

  @Nullable public abstract Object getAllSelectedLanguages(boolean isSelected, @NotNull d_2<Languages> $completion);

  /**
   * Sets isSelected to the first argument on every row whose isSelected equals the second; for
   * example, (false, true) clears every selection.
   */
  @Nullable public abstract Object updateSelection(boolean isSelected, boolean isNotSelected, @NotNull d_2<? super v_2> $completion);

  @Nullable public abstract Object insertLanguage(@NotNull Languages languages, @NotNull d_2<Long> $completion);

  @Nullable public abstract Object updateSelectionByLanguage(@NotNull String language, boolean isSelected, @NotNull d_2<? super v_2> $completion);

  // Applies the default value of isSelected (true) when its mask bit is set.
  final class DefaultImpls {
    /**
     * Bit 0 of $mask means isSelected was omitted. A non-null $handler always throws.
     */
    public static Object getAllSelectedLanguages(LanguagesDao $this, boolean isSelected, d_2 $completion, int $mask, Object $handler) {
      if ($handler != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getAllSelectedLanguages");
      }
      if (($mask & 1) != 0) {
        isSelected = true;
      }
      return $this.getAllSelectedLanguages(isSelected, $completion);
    }
  }
}
