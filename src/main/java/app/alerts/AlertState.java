/*
 * Lists the outcomes the alert screen can be told about, each as its own nested class, so a
 * receiver tells them apart by type. Outcomes with nothing to report (Empty, MissingSpot,
 * NothingToMark, Refresh, ReadAll) are single shared instances reached through INSTANCE. Loaded,
 * Loading, Error and Added carry data. AlertViewModel creates all of them and hands them to
 * postEvent.
 */
package app.alerts;

import com.garrivik.milestone.alert.model.UserAlert;
import com.garrivik.milestone.utils.ExcludeGenerated;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ExcludeGenerated
public abstract class AlertState {

    /**
     * Being private, the constructor limits subclasses to the classes nested in this file, so the
     * set of states is closed.
     */
    private AlertState() {}

    @ExcludeGenerated
    public static final class Empty extends AlertState {
        @NotNull
        public static final AlertState.Empty INSTANCE = new AlertState.Empty();

        private Empty() {}
    }

    @ExcludeGenerated
    public static final class Loaded extends AlertState {
        @NotNull
        private final ArrayList<UserAlert> alerts;
        @Nullable
        private final String cursor;

        /**
         * The list is stored as given, not copied, and AlertViewModel passes it already grouped,
         * with header rows placed before their alerts.
         */
        public Loaded(@NotNull ArrayList<UserAlert> alerts, @Nullable String cursor) {
            this.alerts = alerts;
            this.cursor = cursor;
        }

        @NotNull
        public final ArrayList<UserAlert> getAlerts() {
            return alerts;
        }

        @Nullable
        public final String getCursor() {
            return cursor;
        }
    }

    @ExcludeGenerated
    public static final class Loading extends AlertState {
        /**
         * AlertViewModel posts Loading with true when a fetch starts and Loading(false) once its
         * response arrives, before the result state.
         */
        private final boolean loading;

        public Loading(boolean loading) {
            this.loading = loading;
        }

        // Defaults to a loading state that is in progress
        public Loading() {
            this(true);
        }

        public final boolean getLoading() {
            return loading;
        }
    }

    @ExcludeGenerated
    public static final class Error extends AlertState {
        @NotNull
        private final String message;

        public Error(@NotNull String message) {
            this.message = message;
        }

        @NotNull
        public final String getMessage() {
            return message;
        }
    }

    @ExcludeGenerated
    public static final class MissingSpot extends AlertState {
        @NotNull
        public static final AlertState.MissingSpot INSTANCE = new AlertState.MissingSpot();

        private MissingSpot() {}
    }

    @ExcludeGenerated
    public static final class NothingToMark extends AlertState {
        @NotNull
        public static final AlertState.NothingToMark INSTANCE = new AlertState.NothingToMark();

        private NothingToMark() {}
    }

    @ExcludeGenerated
    public static final class Refresh extends AlertState {
        @NotNull
        public static final AlertState.Refresh INSTANCE = new AlertState.Refresh();

        private Refresh() {}
    }

    @ExcludeGenerated
    public static final class ReadAll extends AlertState {
        @NotNull
        public static final AlertState.ReadAll INSTANCE = new AlertState.ReadAll();

        private ReadAll() {}
    }

    /**
     * Carries alerts that arrive one at a time after the list has loaded; AlertViewModel builds
     * the list as one header row followed by the alert.
     */
    @ExcludeGenerated
    public static final class Added extends AlertState {
        @NotNull
        private final ArrayList<UserAlert> alerts;

        public Added(@NotNull ArrayList<UserAlert> alerts) {
            this.alerts = alerts;
        }

        @NotNull
        public final ArrayList<UserAlert> getAlerts() {
            return alerts;
        }
    }
}
