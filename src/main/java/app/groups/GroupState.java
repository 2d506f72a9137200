/*
 * Lists the states of the group screen as nested classes, which a receiver tells apart by type.
 * The private constructor limits subclasses to those in this file. Cleared carries nothing and is
 * a single shared instance. Each other state wraps one or two values given to its constructor, and
 * only Count, Toggle and Position's index are primitives that cannot be null.
 */
package app.groups;

import com.garrivik.milestone.models.response.Groups;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class GroupState {

    private GroupState() {}

    public static final class Loaded extends GroupState {
        /**
         * The list is stored as given, not copied, and may be null.
         */
        @Nullable
        private final List<Groups> groups;

        public Loaded(@Nullable List<Groups> groups) {
            this.groups = groups;
        }

        @Nullable
        public final List<Groups> getGroups() {
            return groups;
        }
    }

    public static final class Selected extends GroupState {
        @Nullable
        private final Groups group;
        private final int position;

        public Selected(@Nullable Groups group, int position) {
            this.group = group;
            this.position = position;
        }

        @Nullable
        public final Groups getGroup() {
            return group;
        }

        public final int getPosition() {
            return position;
        }
    }

    public static final class Count extends GroupState {
        private final int count;

        public Count(int count) {
            this.count = count;
        }

        public final int getCount() {
            return count;
        }
    }

    public static final class ErrorMessage extends GroupState {
        @Nullable
        private final String message;

        public ErrorMessage(@Nullable String message) {
            this.message = message;
        }

        @Nullable
        public final String getMessage() {
            return message;
        }
    }

    public static final class Toggle extends GroupState {
        private final boolean enabled;

        public Toggle(boolean enabled) {
            this.enabled = enabled;
        }

        public final boolean getEnabled() {
            return enabled;
        }
    }

    public static final class Text extends GroupState {
        @Nullable
        private final String text;

        public Text(@Nullable String text) {
            this.text = text;
        }

        @Nullable
        public final String getText() {
            return text;
        }
    }

    public static final class Cleared extends GroupState {
        /**
         * Since Cleared holds no data, one instance serves every use, and a receiver can compare
         * against it by identity.
         */
        @NotNull
        public static final GroupState.Cleared INSTANCE = new GroupState.Cleared();

        private Cleared() {}
    }
}
