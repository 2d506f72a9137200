package tenant;

import com.garrivik.milestone.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** B3: the spot's poll and event posts show as their cards in the feed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class PollEventCardsTest {

    @Test
    public void feedShowsAPollCardAndAnEventCard() throws Exception {
        TenantServer server = TenantServer.shared();
        FeedCardsTest.posts(server, "/v7/socialfeed", "[{_id:'p1',type:'SPONSORED',content:'Lunch on Friday?',"
                + "_user:{_id:'u1',name:'Ann Lee'},sponsoredData:{appName:'POLL',poll:{_id:'q1',answerOptions:[{_id:'o1',text:'Pizza'}]}}},"
                + "{_id:'e1',type:'SPONSORED',template:'EVENT',text:'Summer party',"
                + "_user:{_id:'u2',name:'Bo Chan'},sponsoredData:{appName:'Events'}}]", true);

        HomeActivity activity = SpotHome.signIn(server, "Dee");

        FeedCardsTest.row(activity.getWindow().getDecorView(), "Lunch on Friday?");
        FeedCardsTest.row(activity.getWindow().getDecorView(), "Summer party");
    }
}
