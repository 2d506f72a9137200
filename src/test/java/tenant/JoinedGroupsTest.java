package tenant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import app.feed5.GroupFeedRepository;
import app.groupfeed.GroupFeedViewModelFactory;
import app.groupfeed.JoinedFeedGroupViewModel;
import app.groups3.GroupsApiClient;
import app.prefs.AppSettings;

import com.garrivik.core.concurrency.DefaultCoroutineContextProvider;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.models.response.Groups;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import device.ManifestProviders;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** D1: "My groups" asks the server for the user's groups and lists the page it gets back. */
@RunWith(RobolectricTestRunner.class)
public class JoinedGroupsTest {

    @Test
    public void joinedGroupsPageReachesTheList() throws Exception {
        TenantServer server = TenantServer.shared();
        JsonObject group = new JsonObject();
        group.addProperty("_id", TenantStore.newId());
        group.addProperty("name", "Runners");
        JsonArray page = new JsonArray();
        page.add(group);
        server.store().route("/v4/user/groups/meta", request -> TenantStore.ok(page));
        ManifestProviders.start(RuntimeEnvironment.getApplication());
        AppSettings.setVanityUrl(server.vanityUrl());
        DefaultCoroutineContextProvider dispatchers = new DefaultCoroutineContextProvider();
        JoinedFeedGroupViewModel model = new GroupFeedViewModelFactory(GroupFeedRepository.getInstance(dispatchers),
                GroupsApiClient.getInstance(), dispatchers, CyroToUtilsMemoryCache.ensureInstance())
                .create(JoinedFeedGroupViewModel.class);

        model.fetchJoinedGroupsList(0);
        for (long end = System.currentTimeMillis() + 15000;
             model.getJoinedGroupsList().getValue() == null && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }

        List<Groups> shown = model.getJoinedGroupsList().getValue();
        assertNotNull("no groups page reached the list; server got " + server.store().received("/v4/user/groups/meta"), shown);
        assertEquals("Runners", shown.get(0).getName());
    }
}
