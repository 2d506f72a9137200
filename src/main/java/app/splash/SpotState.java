/*
 * Immutable state values for a splash flow, modelled as a closed family of nested subclasses under
 * one abstract base. Done, Empty and Loading carry no data and each exposes one shared INSTANCE,
 * so they can be compared by identity. Code, Error, SpotLoaded, Toggle and Token each wrap a
 * single value: an int, a message, a Spot, a boolean or a token string. Every nested subclass
 * reaches the base through the marker constructor, passing null.
 */
package app.splash;

import com.garrivik.milestone.core.spot.models.Spot;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class SpotState {
    private SpotState() {
    }

    /**
     * A new Code object is made per value, so two Code states are compared through getCode(), not
     * by identity.
     */
    public static final class Code extends SpotState {
        private final int code;

        public Code(int code) {
            super(null);
            this.code = code;
        }

        public final int getCode() {
            return this.code;
        }
    }

    /**
     * No fields, so the single INSTANCE stands for every Done state and a reference check is
     * enough to recognise it.
     */
    public static final class Done extends SpotState {
        @NotNull
        public static final Done INSTANCE = new Done();

        private Done() {
            super(null);
        }
    }

    public static final class Empty extends SpotState {
        @NotNull
        public static final Empty INSTANCE = new Empty();

        private Empty() {
            super(null);
        }
    }

    public static final class Error extends SpotState {
        @NotNull
        private final String message;

        /**
         * A null message is rejected here with an exception, so getMessage() never returns null.
         */
        public Error(@NotNull String message) {
            super(null);
            Intrinsics.checkNotNullParameter(message, "message");
            this.message = message;
        }

        @NotNull
        public final String getMessage() {
            return this.message;
        }
    }

    public static final class Loading extends SpotState {
        @NotNull
        public static final Loading INSTANCE = new Loading();

        private Loading() {
            super(null);
        }
    }

    public static final class SpotLoaded extends SpotState {
        @NotNull
        private final Spot spot;

        public SpotLoaded(@NotNull Spot spot) {
            super(null);
            // A null spot fails here at construction rather than later in whatever reads
            // getSpot().
            Intrinsics.checkNotNullParameter(spot, "spot");
            this.spot = spot;
        }

        @NotNull
        public final Spot getSpot() {
            return this.spot;
        }
    }

    public static final class Toggle extends SpotState {
        private final boolean flag;

        public Toggle(boolean flag) {
            super(null);
            this.flag = flag;
        }

        public final boolean getFlag() {
            return this.flag;
        }
    }

    public static final class Token extends SpotState {
        @NotNull
        private final String token;

        public Token(@NotNull String token) {
            super(null);
            Intrinsics.checkNotNullParameter(token, "token");
            this.token = token;
        }

        @NotNull
        public final String getToken() {
            return this.token;
        }
    }

    /**
     * The marker argument is ignored; this constructor only forwards to the private no-argument
     * one.
     */
    public SpotState(DefaultConstructorMarker marker) {
        this();
    }
}
