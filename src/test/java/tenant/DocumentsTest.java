package tenant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.R;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.fragments.FullDocumentViewFragment;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.utils.FragmentUtils;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

/** F7: a post's documents listed, and a tapped one downloaded from the server to the device and opened in the device's reader. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {

    private static Attachment pdf(String url) {
        Attachment document = new Attachment();
        document.setAttachmentType("file");
        document.setMimeType("application/pdf");
        document.setAttachmentUrl(url);
        document.setSize("12 KB");
        return document;
    }

    @Test
    public void tappedDocumentIsDownloadedAndOpened() throws Exception {
        TenantServer server = TenantServer.shared();
        server.store().route("/tenant/docs/guide.pdf", request -> TenantStore.ok(new JsonPrimitive("guide")));
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        HomeActivity activity = SpotHome.signIn(server, "Lena");
        ShadowPackageManager device = shadowOf(activity.getPackageManager());
        ComponentName reader = new ComponentName("org.example.reader", "org.example.reader.View");
        device.addActivityIfNotPresent(reader);
        IntentFilter pdfs = new IntentFilter(Intent.ACTION_VIEW);
        pdfs.addCategory(Intent.CATEGORY_DEFAULT);
        pdfs.addDataType("application/pdf");
        device.addIntentFilterForActivity(reader, pdfs);
        ArrayList<Attachment> documents = new ArrayList<>();
        documents.add(pdf(server.vanityUrl() + "/docs/guide.pdf"));
        documents.add(pdf(server.vanityUrl() + "/docs/rules.pdf"));
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("documentList", documents);
        bundle.putParcelable("post", new Post());

        FragmentUtils.getInstance().loadFragmentWithTagForAdd(activity, FullDocumentViewFragment.class, bundle, true, true);
        FullDocumentViewFragment screen = (FullDocumentViewFragment) SpotHome.waitForScreen(activity, FullDocumentViewFragment.class);
        RecyclerView list = screen.requireView().findViewById(R.id.documentRecyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(R.id.attachmentContainer).performClick();

        Intent opened = null;
        for (long end = System.currentTimeMillis() + 15000; opened == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            opened = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(1, server.store().received("/tenant/docs/guide.pdf").size());
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("application/pdf", opened.getType());
    }
}
