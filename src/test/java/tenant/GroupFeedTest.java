package tenant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.res.ViewIds;

import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.home.feed.create.GroupFeedCreateFragment;
import com.garrivik.milestone.home.feedslist.group.GroupPostListFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A group's feed, opened by tapping the group's row in the Feed tab's Groups sub-tab, lists the group's posts from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class GroupFeedTest {

    @Test
    public void groupFeedListsTheGroupsPosts() throws Exception {
        TenantServer server = TenantServer.shared();
        JsonObject group = new JsonObject();
        group.addProperty("name", "Runners");
        Fragment feed = FeedTabTest.groupsSubTab(server, "Kim", group, "{}");
        String id = group.get("_id").getAsString();
        FeedCardsTest.posts(server, "/v5/group/feed", "[{_id:'p2',type:'NORMAL',text:'Run on Sunday',_user:{_id:'u1',name:'Jo Park'},"
                + "_targetGroups:['" + id + "'],groupInfo:{_id:'" + id + "',name:'Runners'}}]", true);

        Screens.tapRow(feed.requireView(), "Runners");

        GroupPostListFragment screen = (GroupPostListFragment) SpotHome.waitForScreen((HomeActivity) feed.requireActivity(), GroupPostListFragment.class);
        View text = Screens.waitForView(screen.requireView(), Screens.shownText("Run on Sunday"), "the group's post");
        assertEquals(id, TenantStore.field(Screens.lastSent(server, "/v5/group/feed"), "_group"));
        // Nothing of the screen is drawn over the post: the creation header shows only after creating a group, the progress card
        // holds no buttons, and the create button sits at the bottom end.
        assertFalse(screen.requireView().findViewById(ViewIds.groupCreationSuccessView).isShown());
        assertNull(Screens.find(screen.requireView().findViewById(ViewIds.groupFeedProgressCard), v -> v instanceof TextView && v.isShown()));
        View create = screen.requireView().findViewById(ViewIds.fabCreatePost);
        Rect createAt = FeedCardsTest.shownAt(create);
        assertFalse(Rect.intersects(createAt, FeedCardsTest.shownAt(FeedCardsTest.row(screen.requireView(), "Run on Sunday"))));
        assertTrue(createAt.right > screen.requireView().getWidth() / 2 && createAt.top > FeedCardsTest.shownAt(text).bottom);

        create.performClick();
        SpotHome.waitForScreen((HomeActivity) feed.requireActivity(), GroupFeedCreateFragment.class);
    }
}
