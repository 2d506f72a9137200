/*
 * Keeps one shared classifier in a volatile static field, created on the first request by
 * double-checked locking. getInstance and Companion.getClassifier both go through it. The public
 * setCachedInstance can replace or clear the held object, and after a clear the next request
 * builds a new one.
 */
package app.feed5;

import com.garrivik.milestone.utils.ExcludeGenerated;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Lazily created singleton of the post view type classifier.
 */
public final class PostTypeResolver extends PostTypeClassifier {

    @NotNull
    public static final Companion Companion = new Companion();

    @Nullable
    private static volatile PostTypeResolver instance;

    @NotNull
    @ExcludeGenerated
    public static final PostTypeResolver getInstance() {
        return Companion.getClassifier();
    }

    /**
     * Private, so getClassifier is the only place that creates a resolver.
     */
    private PostTypeResolver() {
        // Intentionally empty.
    }

    /**
     * Static access helper for Java call-sites.
     */
    public static final class Companion {
        private Companion() {
            // Intentionally empty.
        }

        @NotNull
        @ExcludeGenerated
        public PostTypeResolver getClassifier() {
            // The unlocked check skips the lock once an instance exists. The second check inside
            // the lock stops two threads that both saw null from each creating one.
            if (PostTypeResolver.getCachedInstance() == null) {
                synchronized (PostTypeResolver.class) {
                    if (PostTypeResolver.getCachedInstance() == null) {
                        PostTypeResolver.setCachedInstance(new PostTypeResolver());
                    }
                    Unit unit = Unit.INSTANCE;
                }
            }
            // The value is re-read from the volatile field, so a resolver set by another thread is
            // returned. checkNotNull throws if the field is null at this read.
            PostTypeResolver instance = PostTypeResolver.getCachedInstance();
            Intrinsics.checkNotNull(instance);
            return instance;
        }
    }

    @Nullable
    public static final PostTypeResolver getCachedInstance() {
        return instance;
    }

    /**
     * Passing null clears the cache, so the next getClassifier call builds a fresh resolver.
     */
    public static final void setCachedInstance(@Nullable PostTypeResolver postTypeResolver) {
        instance = postTypeResolver;
    }
}
