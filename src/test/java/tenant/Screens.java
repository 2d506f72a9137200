package tenant;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.utils.FragmentUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** What screen tests do on a screen as the user does: open it, wait for a view, tap a row, confirm; and the server's user rows. */
final class Screens {

    private Screens() {
    }

    /** The first view under root that matches, once one does (the looper's clock 50 ms a round); fails after 30 s. */
    static View waitForView(View root, Predicate<View> match, String what) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            View found = find(root, match);
            if (found != null) return found;
        }
        throw new AssertionError("no " + what);
    }

    static View find(View view, Predicate<View> match) {
        if (match.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    static Predicate<View> shownText(String text) {
        return v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text);
    }

    /** Opens the screen as the app's click handlers do (FragmentUtils.loadFragmentWithTagForAdd) and waits for it. */
    static Fragment open(HomeActivity activity, Class<? extends BaseFragment> screen, Bundle args, boolean popBackStack)
            throws InterruptedException {
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(activity, screen, args, true, popBackStack);
        return SpotHome.waitForScreen(activity, screen);
    }

    /** Taps the list row that shows the text. */
    static void tapRow(View screen, String text) throws InterruptedException {
        View row = waitForView(screen, shownText(text), text);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
    }

    static void waitForToast(String text) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            if (text.equals(ShadowToast.getTextOfLatestToast())) return;
        }
        throw new AssertionError("no toast " + text + ", last " + ShadowToast.getTextOfLatestToast());
    }

    static JsonObject user(String firstName) {
        JsonObject user = new JsonObject();
        user.addProperty("_id", TenantStore.newId());
        user.addProperty("firstName", firstName);
        user.addProperty("lastName", "Lee");
        user.addProperty("name", firstName + " Lee");
        return user;
    }

    static JsonArray list(JsonObject... items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) array.add(item);
        return array;
    }

    /** Presses the positive button of the confirmation dialog the screen shows. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The last request of the path the server got (the server and its log are shared by all tests). */
    static JsonObject lastSent(TenantServer server, String path) {
        List<JsonObject> sent = server.store().received(path);
        if (sent.isEmpty()) throw new AssertionError("nothing sent to " + path);
        return sent.get(sent.size() - 1);
    }
}
