package postlisting;

import com.garrivik.milestone.core.CoroutineDispatchers;
import com.garrivik.milestone.data.TalkDatabase;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.utils.ExcludeGenerated;

import jm.v_2;

import coroutines.context.d_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.util2.g_2;
import app.util2.l_2;

/**
 * Group variant of the listing-type assigner, also kept as a single stored instance through
 * Companion.getInstance.
 */
public final class GroupPostListingProcessor extends BasePostsRepository {

    @NotNull
    public static final Companion Companion = new Companion();

    @Nullable
    private static GroupPostListingProcessor instance;

    /**
     * Java requires super first, so these checks run after the base constructor has received both
     * arguments.
     */
    public GroupPostListingProcessor(@NotNull TalkDatabase talkDatabase, @NotNull CoroutineDispatchers offlineRequestRepository) {
        super(talkDatabase, offlineRequestRepository);
        l_2.f(talkDatabase, "talkDatabase");
        l_2.f(offlineRequestRepository, "offlineRequestRepository");
    }

    @Nullable
    @Override
    public Object savePost(@NotNull Post post, @NotNull d_2<? super v_2> $completion) {

        // Custom targeting wins: GROUPS. Every other post gets ACTIVITY, with or without target
        // groups.
        if (post.isCustomTargeted()) {
            post.setPostListingType("GROUPS");
        } else if (post.getTargetGroups().length == 0) {
            post.setPostListingType("ACTIVITY");
        } else {
            post.setPostListingType("ACTIVITY");
        }

        // A post with no group info but at least one target group takes its first target as group
        // id; the length check keeps index 0 in range.
        if (post.getGroupInfo() == null
    && !(post.getTargetGroups().length == 0)) {
            post.set_groupID(post.getTargetGroups()[0]);
        }

        return v_2.a;
    }

    /**
     * Returns null until Companion.getInstance or setInstance stores an instance.
     */
    public static final GroupPostListingProcessor getInstance() {
        return instance;
    }

    public static final void setInstance(GroupPostListingProcessor instance) {
        GroupPostListingProcessor.instance = instance;
    }

    public static final class Companion {

        private Companion() {
            super();
        }

        public Companion(g_2 marker) {
            this();
        }

        @ExcludeGenerated
        @NotNull
        public final GroupPostListingProcessor getInstance(@NotNull TalkDatabase talkDatabase, @NotNull CoroutineDispatchers offlineRequestRepository) {
            l_2.f(talkDatabase, "talkDatabase");
            l_2.f(offlineRequestRepository, "offlineRequestRepository");

            // Creates the instance on the first call only; later arguments are ignored once an
            // instance exists.
            if (GroupPostListingProcessor.getInstance() == null) {
                GroupPostListingProcessor.setInstance(new GroupPostListingProcessor(talkDatabase, offlineRequestRepository));
            }

            GroupPostListingProcessor localInstance = GroupPostListingProcessor.getInstance();
            l_2.c(localInstance);
            return localInstance;
        }
    }
}
