/*
 * Robolectric tests, run in name order, of how the signed-in home screen reacts when the network
 * or the socket changes state. setNetwork swaps the shadowed ConnectivityManager's active network,
 * reports the change to each registered network callback, then moves the main looper forward. The
 * first test goes offline, checks the no-internet snackbar, and queues a post. It then shows the
 * stub server gets that post only once the saved online network is restored. The second test posts
 * socket state events on the shared event component and reads the snackbar's text and action.
 */
package tenant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.widget.TextView;

import app.events.SharedComponentHolder;
import app.feed5.PostService;
import app.socket.SocketStateEvent;

import com.garrivik.milestone.R;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.models.request.PostCreateRequest;
import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Connectivity: a post written offline is sent when the connection returns; a dropped socket offers Retry. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ConnectivityTest {

    /** The device's network goes down or comes back: the connectivity monitor polls it within 5 s, the network callbacks hear of it. */
    private static void setNetwork(NetworkInfo network) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // This is the network active before the swap, which onLost is given when the new info is
        // not connected.
        Network before = manager.getActiveNetwork();
        shadowOf(manager).setActiveNetworkInfo(network);
        // A connected network is reported as new capabilities of the now-active network, and a
        // disconnected one as the loss of the previous one.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
            if (network.isConnected()) {
                callback.onCapabilitiesChanged(manager.getActiveNetwork(), manager.getNetworkCapabilities(manager.getActiveNetwork()));
            } else {
                callback.onLost(before);
            }
        }
        // Six seconds of looper time, one more than the poll interval, so a poll runs after the
        // change and whatever the callbacks posted is handled.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
    }

    /**
     * The JVM's first sign-in: a later sign-in clears the data and closes the database while logs may still be written
     * (ClearInfoUtil.clearData), and a write caught across that close keeps the database locked for the queue.
     */
    @Test
    public void postWrittenOfflineIsSentWhenTheConnectionReturns() throws Exception {
        TenantServer server = TenantServer.shared();
        // Every post creation gets an empty OK object back, so only the count of received requests
        // shows whether the app sent the post.
        server.store().route("/post/create", request -> TenantStore.ok(new JsonObject()));
        HomeActivity activity = SpotHome.signIn(server, "Noor");
        // The online network is saved before the swap so the very same info can be restored later.
        NetworkInfo online = activity.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        // The network is a mobile one, DISCONNECTED and not available; isConnected is false, so
        // setNetwork takes the onLost branch.
        setNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED));
        TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.all_no_internet_conn), snackbar.getText().toString());
        PostCreateRequest post = new PostCreateRequest();
        post.set_channel(CyroToUtilsMemoryCache.getInstance().getSpotId());
        post.setText("Written on the train");
        PostService.getInstance().createPost(post);
        // Half a second of wall time gives a send that should not happen the chance to reach the
        // server; zero requests shows the post was held while offline.
        Thread.sleep(500);
        assertEquals(0, server.store().received("/post/create").size());

        setNetwork(online);

        // Polls until the restored network lets the queued post through.
        BotJobsTest.until("queued post not sent", () -> !server.store().received("/post/create").isEmpty());
        assertEquals("Written on the train", TenantStore.field(server.store().received("/post/create").get(0), "text"));
    }

    @Test
    public void socketDropOffersRetryAndItsReturnIsAnnounced() throws Exception {
        HomeActivity activity = SpotHome.signIn(TenantServer.shared(), "Omar");

        // The event is posted straight on the shared component with no real socket; state 8 is
        // expected to bring up the disconnected snackbar with a Retry action.
        SharedComponentHolder.getComponent().post(new SocketStateEvent(8));

        // Runs the main-thread work the event caused so the snackbar is shown before it is read.
        ShadowLooper.idleMainLooper();
        TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.all_socket_disconnected), snackbar.getText().toString());
        TextView retry = activity.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals(activity.getString(R.string.retry), retry.getText().toString());
        // The same snackbar view is read again after the event with state 1, so its text is
        // expected to change in place.
        SharedComponentHolder.getComponent().post(new SocketStateEvent(1));
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.all_socket_connected), snackbar.getText().toString());
    }
}
