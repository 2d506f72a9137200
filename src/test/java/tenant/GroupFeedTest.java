package tenant;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.home.feedslist.group.GroupPostListFragment;
import com.garrivik.milestone.models.response.Groups;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** D3: a group's feed, opened as a post card's group name opens it, lists the group's posts from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class GroupFeedTest {

    @Test
    public void groupFeedListsTheGroupsPosts() throws Exception {
        TenantServer server = TenantServer.shared();
        FeedCardsTest.posts(server, "/v5/group/feed",
                "[{_id:'p2',type:'NORMAL',text:'Run on Sunday',_user:{_id:'u1',name:'Jo Park'},_targetGroups:['g7'],groupInfo:{_id:'g7',name:'Runners'}}]", true);
        HomeActivity activity = SpotHome.signIn(server, "Kim");
        Groups group = new Groups("g7");
        group.setName("Runners");
        Bundle args = new Bundle();
        args.putParcelable("group", group);

        GroupPostListFragment screen = (GroupPostListFragment) Screens.open(activity, GroupPostListFragment.class, args, true);

        Screens.waitForView(screen.requireView(), Screens.shownText("Run on Sunday"), "the group's post");
        assertEquals("g7", TenantStore.field(Screens.lastSent(server, "/v5/group/feed"), "_group"));
    }
}
