/*
 * Immutable value holder for a list of Languages. Equality, hashing and the text form all come
 * from that list, so two events with equal lists compare equal.
 */
package event;

import com.garrivik.milestone.translate.models.Languages;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;
public final class LanguageSuccessEvent {

    @NotNull
    private final List<Languages> languages;

    public LanguageSuccessEvent(@NotNull List<Languages> mlanguages) {
        Intrinsics.checkNotNullParameter(mlanguages, "mlanguages");
        // The list is stored as given, so later changes the caller makes to it show through
        // getLanguages, equals and hashCode.
        this.languages = mlanguages;
    }

    @NotNull
    public final List<Languages> getLanguages() {
        return this.languages;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof LanguageSuccessEvent)) {
            return false;
        } else {
            LanguageSuccessEvent event = (LanguageSuccessEvent) other;
            // Delegates to List.equals, which compares elements pairwise in order, so the same
            // languages in another order are not equal.
            return Intrinsics.areEqual(this.languages, event.languages);
        }
    }

    @Override
    public int hashCode() {
        return this.languages.hashCode();
    }

    @Override
    @NotNull
    public String toString() {
        return "LanguageSuccessEvent(mlanguages=" + this.languages + ')';
    }
}
