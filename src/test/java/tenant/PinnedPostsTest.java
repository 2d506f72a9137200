package tenant;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.res.ViewIds;

import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.fragments.PinPostsFeedListFragment;
import com.garrivik.milestone.views.StickyPostsCardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** B4: "See all" on the feed's pinned posts card lists the spot's pinned posts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class PinnedPostsTest {

    @Test
    public void seeAllOnThePinnedCardListsThePinnedPosts() throws Exception {
        TenantServer server = TenantServer.shared();
        FeedCardsTest.posts(server, "/v1/sticky/posts", "[{_id:'s1',type:'NORMAL',sticky:true,text:'Car park closed',"
                + "_user:{_id:'u1',name:'Ann Lee'}},{_id:'s2',type:'NORMAL',sticky:true,text:'Gym opens',_user:{_id:'u1',name:'Ann Lee'}}]", false);
        HomeActivity activity = SpotHome.signIn(server, "Pia");
        View card = Screens.waitForView(activity.getWindow().getDecorView(), Screens.shownText("Car park closed"), "pinned post");
        while (!(card instanceof StickyPostsCardView)) card = (View) card.getParent();

        assertEquals("1 of 2", ((TextView) card.findViewById(ViewIds.pinCount)).getText().toString());
        Button seeAll = card.findViewById(ViewIds.actionButton);
        assertEquals("See all", seeAll.getText().toString());

        seeAll.performClick();

        View list = SpotHome.waitForScreen(activity, PinPostsFeedListFragment.class).requireView();
        Screens.waitForView(list, Screens.shownText("Car park closed"), "first pinned post");
        Screens.waitForView(list, Screens.shownText("Gym opens"), "second pinned post");
    }
}
