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
 * Assigns a listing type to posts; it is kept as a process-wide instance through
 * Companion.getInstance.
 */
public final class PostListingProcessor extends BasePostsRepository {

    @NotNull
    public static final Companion Companion = new Companion();

    @Nullable
    private static PostListingProcessor instance;

    /**
     * Java requires super first, so these checks run after the base constructor has received both
     * arguments.
     */
    public PostListingProcessor(@NotNull TalkDatabase talkDatabase, @NotNull CoroutineDispatchers offlineRequestRepository) {
        super(talkDatabase, offlineRequestRepository);
        l_2.f(talkDatabase, "talkDatabase");
        l_2.f(offlineRequestRepository, "offlineRequestRepository");
    }

    @Nullable
    @Override
    public Object savePost(@NotNull Post post, @NotNull d_2<? super v_2> $completion) {

        // Custom targeting is tested first and wins over target groups. Every other post gets
        // ACTIVITY, whether or not its target groups are empty.
        if (post.isCustomTargeted()) {
            post.setPostListingType("GROUPS");
        } else if (post.getTargetGroups().length == 0) {
            post.setPostListingType("ACTIVITY");
        } else {
            post.setPostListingType("ACTIVITY");
        }

        return v_2.a;
    }

    /**
     * Returns null until Companion.getInstance or setInstance stores an instance.
     */
    public static final PostListingProcessor getInstance() {
        return instance;
    }

    public static final void setInstance(PostListingProcessor instance) {
        PostListingProcessor.instance = instance;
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
        public final PostListingProcessor getInstance(@NotNull TalkDatabase talkDatabase, @NotNull CoroutineDispatchers offlineRequestRepository) {
            l_2.f(talkDatabase, "talkDatabase");
            l_2.f(offlineRequestRepository, "offlineRequestRepository");

            // Creates the instance on the first call only; later calls ignore their arguments and
            // return the stored one.
            if (PostListingProcessor.getInstance() == null) {
                PostListingProcessor.setInstance(new PostListingProcessor(talkDatabase, offlineRequestRepository));
            }

            PostListingProcessor localInstance = PostListingProcessor.getInstance();
            l_2.c(localInstance);
            return localInstance;
        }
    }
}
