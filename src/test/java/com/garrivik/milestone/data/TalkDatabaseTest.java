/*
 * Opens the TalkDatabase singleton and round-trips records through its DAOs: chats, posts with
 * their comments and likes, queued offline requests and cached translations. Each DAO method is a
 * Kotlin suspend function, so every call goes through the run helper, which blocks the test thread
 * until the call returns.
 */
package com.garrivik.milestone.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.data.model.CommentsResponse;
import app.data.model.PostWithLikes;

import com.garrivik.milestone.core.data.OfflineRequest;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.Comment;
import com.garrivik.milestone.models.LikesData;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.translate.models.Translation;

import java.util.Collections;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's database opens and each DAO family gives back what the jobs store in it. */
@RunWith(RobolectricTestRunner.class)
public class TalkDatabaseTest {

    /** Runs one of the DAOs' suspend calls to its end. */
    private static <T> T run(Function1<Continuation<? super T>, Object> call) throws InterruptedException {
        // A suspend function called from Java takes a Continuation as its last argument.
        // runBlocking supplies one and returns the call's result once it finishes, including null
        // from a lookup that finds nothing.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> call.invoke(cont));
    }

    @Test
    public void eachDaoFamilyRoundTripsWhatTheJobsStore() throws Exception {
        TalkDatabase db = TalkDatabase.getInstance();

        Chats chat = new Chats();
        chat.setId("chat1");
        chat.setText("hello");
        run(c -> db.getChatDao().insertChat(chat, c));
        Chats stored = run(c -> db.getChatDao().getChatById("chat1", c));
        assertEquals("hello", stored.getText());

        Post post = new Post();
        post.setId("post1");
        post.setSpotId("spot1");
        post.setText("news");
        run(c -> db.getPostDao().savePost(post, c));
        Comment comment = new Comment();
        comment.setPostId("post1");
        comment.setSpotId("spot1");
        comment.setText("nice");
        run(c -> db.getMessageDao().saveComments(Collections.singletonList(comment), c));
        LikesData like = new LikesData();
        like.setId("like1");
        like.setPostId("post1");
        like.setUserId("user1");
        run(c -> db.getLikeDao().saveLikes(Collections.singletonList(like), c));
        // getCommentCounts gives the post together with the comments stored under its id, so the
        // comment comes back only because it was saved with postId post1.
        CommentsResponse withComments = run(c -> db.getMessageDao().getCommentCounts("post1", c));
        assertEquals("news", withComments.getPost().getText());
        assertEquals("nice", withComments.getComments().get(0).getText());
        // getLikes in the same way pairs the post with the like rows whose postId matches it.
        PostWithLikes withLikes = run(c -> db.getLikeDao().getLikes("post1", c));
        assertEquals("user1", withLikes.getReactions().get(0).getUserId());

        OfflineRequest request = new OfflineRequest();
        request.setRequestId("req1");
        request.setRequestType("LIKE");
        request.setRequest("{\"like\":true}");
        run(c -> db.getSpotDao().saveRequest(request, c));
        List<OfflineRequest> queued = run(c -> db.getSpotDao().getRequestsByType("LIKE", c));
        assertEquals(request, queued.get(0));
        // Deletion and lookup both go by getRequestResponseId, not by the req1 request id set
        // above; after the deletion the lookup returns null.
        run(c -> db.getSpotDao().deleteRequest(request.getRequestResponseId(), c));
        assertNull(run(c -> db.getSpotDao().getRequestById(request.getRequestResponseId(), c)));

        Translation translation = new Translation("hallo", "de", "hello", "en");
        run(c -> db.getBotDao().insertTranslations(Collections.singletonList(translation), c));
        // The lookup matches the third and fourth constructor arguments, hello and en, and returns
        // an equal Translation.
        Translation found = run(c -> db.getBotDao().findBySourceAndTargetLanguage("hello", "en", (Continuation) c));
        assertEquals(translation, found);
    }
}
