/*
 * Repository variant that tags each Post with a listing type before saving. It also fills in a
 * group ID from the post's first target group when group info is absent. One shared instance is
 * kept in a static field: the Companion creates it lazily, and setInstance can replace it.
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
public final class GroupPostListingProcessor extends BasePostsRepository {

    @NotNull
    public static final Companion Companion = new Companion();

    @Nullable
    private static GroupPostListingProcessor instance;

    public GroupPostListingProcessor(@NotNull TalkDatabase talkDatabase, @NotNull CoroutineDispatchers offlineRequestRepository) {
        super(talkDatabase, offlineRequestRepository);
        Intrinsics.checkNotNullParameter(talkDatabase, "talkDatabase");
        Intrinsics.checkNotNullParameter(offlineRequestRepository, "offlineRequestRepository");
    }

    @Nullable
    @Override
    public Object savePost(@NotNull Post post, @NotNull Continuation<? super Unit> $completion) {

        // Custom-targeted posts get GROUPS. Every other post gets ACTIVITY, whether or not it has
        // target groups, so the last two branches produce the same result.
        if (post.isCustomTargeted()) {
            post.setPostListingType("GROUPS");
        } else if (post.getTargetGroups().length == 0) {
            post.setPostListingType("ACTIVITY");
        } else {
            post.setPostListingType("ACTIVITY");
        }

        // A post with no group info and at least one target group gets that first target as its
        // group ID; for example, targets [g1, g2] set the ID to g1. The emptiness check also keeps
        // index 0 in bounds.
        if (post.getGroupInfo() == null
    && !(post.getTargetGroups().length == 0)) {
            post.set_groupID(post.getTargetGroups()[0]);
        }

        // Returns right away without suspending. Only the Post passed in is changed; nothing here
        // calls the superclass or the database.
        return Unit.INSTANCE;
    }

    /**
     * Returns null until the Companion or setInstance has assigned an instance.
     */
    public static final GroupPostListingProcessor getInstance() {
        return instance;
    }

    @NotNull
    public static final GroupPostListingProcessor getInstance(@NotNull TalkDatabase talkDatabase, @NotNull CoroutineDispatchers offlineRequestRepository) {
        return Companion.getInstance(talkDatabase, offlineRequestRepository);
    }

    /**
     * Overwrites the shared instance; later lookups then return this object without building a new
     * one.
     */
    public static final void setInstance(GroupPostListingProcessor instance) {
        GroupPostListingProcessor.instance = instance;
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
        public final GroupPostListingProcessor getInstance(@NotNull TalkDatabase talkDatabase, @NotNull CoroutineDispatchers offlineRequestRepository) {
            Intrinsics.checkNotNullParameter(talkDatabase, "talkDatabase");
            Intrinsics.checkNotNullParameter(offlineRequestRepository, "offlineRequestRepository");

            // Builds the instance only while none is stored. Later calls return the stored object
            // and ignore the database and dispatcher arguments they are given.
            if (GroupPostListingProcessor.getInstance() == null) {
                GroupPostListingProcessor.setInstance(new GroupPostListingProcessor(talkDatabase, offlineRequestRepository));
            }

            GroupPostListingProcessor localInstance = GroupPostListingProcessor.getInstance();
            // Guards the non-null return contract; it only fails if the stored instance is null
            // after the creation step.
            Intrinsics.checkNotNull(localInstance);
            return localInstance;
        }
    }
}
