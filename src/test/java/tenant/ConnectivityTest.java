package tenant;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import app.events.SharedComponentHolder;
import app.socket.SocketStateEvent;

import com.garrivik.milestone.R;
import com.garrivik.milestone.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A16 connectivity: a dropped socket offers Retry, and its return is announced. */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityTest {

    @Test
    public void droppedSocketOffersRetryAndItsReturnIsAnnounced() throws Exception {
        HomeActivity activity = SpotHome.signIn(TenantServer.shared(), "Omar");

        SharedComponentHolder.getComponent().post(new SocketStateEvent(8));

        ShadowLooper.idleMainLooper();
        TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.all_socket_disconnected), snackbar.getText().toString());
        TextView retry = activity.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals(activity.getString(R.string.retry), retry.getText().toString());
        SharedComponentHolder.getComponent().post(new SocketStateEvent(1));
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.all_socket_connected), snackbar.getText().toString());
    }
}
