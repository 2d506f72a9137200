/*
 * Holds a title, an action label, a url and a Post, all required. The title, label and post have
 * getters while the url has none, and equality is by identity.
 */
package app.events;

import com.garrivik.milestone.models.Post;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationAction {
    @NotNull
    private String title;
    @NotNull
    private String actionLabel;
    @NotNull
    private String url;
    @NotNull
    private Post post;

    public NotificationAction(@NotNull String title, @NotNull String actionLabel, @NotNull String url, @NotNull Post post) {
        // Each argument is checked in declaration order before any assignment, so the exception
        // names the earliest null argument in the list.
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(actionLabel, "actionLabel");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(post, "post");
        this.title = title;
        this.actionLabel = actionLabel;
        this.url = url;
        this.post = post;
    }

    @NotNull
    public final String getActionLabel() {
        return actionLabel;
    }

    @NotNull
    public final Post getPost() {
        return post;
    }

    @NotNull
    public final String getTitle() {
        return title;
    }
}
