package tenant;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;

import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.home.feedslist.group.GroupPostListFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** D3: a group's feed, opened by tapping the group's row in the Feed tab's Groups sub-tab, lists the group's posts from the server. */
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
        Screens.waitForView(screen.requireView(), Screens.shownText("Run on Sunday"), "the group's post");
        assertEquals(id, TenantStore.field(Screens.lastSent(server, "/v5/group/feed"), "_group"));
    }
}
