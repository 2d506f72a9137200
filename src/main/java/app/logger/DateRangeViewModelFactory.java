/*
 * Supplies DateRangeViewModel instances to the ViewModel provider. create ignores the requested
 * class and always returns a new DateRangeViewModel through an unchecked cast.
 */
package app.logger;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class DateRangeViewModelFactory implements ViewModelProvider.Factory {


    @Override
    @NotNull
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        return (T) new DateRangeViewModel();
    }
}
