/*
 * Repository variant that sets a post's listing type and keeps one lazily created shared instance
 * in a static field. Unlike the group processor, it never touches a post's group ID. Callers that
 * need the object to exist should use the two-argument getInstance, because the no-arg form can
 * return null.
 */
package postlisting;

import com.garrivik.milestone.core.CoroutineDispatchers;
import com.garrivik.milestone.data.TalkDatabase;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.utils.ExcludeGenerated;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
public final class PostListingProcessor extends BasePostsRepository {

    @NotNull
    public static final Companion Companion = new Companion();

    @Nullable
    private static PostListingProcessor instance;

    public PostListingProcessor(@NotNull TalkDatabase talkDatabase, @NotNull CoroutineDispatchers offlineRequestRepository) {
        super(talkDatabase, offlineRequestRepository);
        Intrinsics.checkNotNullParameter(talkDatabase, "talkDatabase");
        Intrinsics.checkNotNullParameter(offlineRequestRepository, "offlineRequestRepository");
    }

    @Nullable
    @Override
    public Object savePost(@NotNull Post post, @NotNull Continuation<? super Unit> $completion) {

        // GROUPS is used only for custom-targeted posts. Otherwise ACTIVITY is set in both
        // remaining branches, so having target groups or not makes no difference.
        if (post.isCustomTargeted()) {
            post.setPostListingType("GROUPS");
        } else if (post.getTargetGroups().length == 0) {
            post.setPostListingType("ACTIVITY");
        } else {
            post.setPostListingType("ACTIVITY");
        }

        // Completes at once without suspending, so the continuation is never resumed later; only
        // the given Post object is modified.
        return Unit.INSTANCE;
    }

    /**
     * Returns the stored instance, which is null if nothing has created or set it yet.
     */
    public static final PostListingProcessor getInstance() {
        return instance;
    }

    @NotNull
    public static final PostListingProcessor getInstance(@NotNull TalkDatabase talkDatabase, @NotNull CoroutineDispatchers offlineRequestRepository) {
        return Companion.getInstance(talkDatabase, offlineRequestRepository);
    }

    /**
     * Replaces the shared instance outright; the next lazy lookup returns it instead of building
     * one.
     */
    public static final void setInstance(PostListingProcessor instance) {
        PostListingProcessor.instance = instance;
    }

    public static final class Companion {

        private Companion() {
            super();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @ExcludeGenerated
        @NotNull
        public final PostListingProcessor getInstance(@NotNull TalkDatabase talkDatabase, @NotNull CoroutineDispatchers offlineRequestRepository) {
            Intrinsics.checkNotNullParameter(talkDatabase, "talkDatabase");
            Intrinsics.checkNotNullParameter(offlineRequestRepository, "offlineRequestRepository");

            // Constructs the processor only on the first call. After that, the stored object is
            // returned and the arguments passed in have no effect.
            if (PostListingProcessor.getInstance() == null) {
                PostListingProcessor.setInstance(new PostListingProcessor(talkDatabase, offlineRequestRepository));
            }

            PostListingProcessor localInstance = PostListingProcessor.getInstance();
            // Confirms that the instance read back is not null before returning it as a non-null
            // value.
            Intrinsics.checkNotNull(localInstance);
            return localInstance;
        }
    }
}
