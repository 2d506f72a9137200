package tenant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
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
import org.robolectric.annotation.Config;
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

    /** The shared server, answering the document at path as a PDF. */
    private static TenantServer serverWithDocument(String path) throws Exception {
        TenantServer server = TenantServer.shared();
        server.store().route("/tenant" + path, request -> TenantStore.ok(new JsonPrimitive("guide")));
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        return server;
    }

    /** The device's PDF reader opens what the app starts; the document was downloaded from the server first. */
    private static void assertOpenedInTheReader(TenantServer server, HomeActivity activity, String path) throws InterruptedException {
        Intent opened = null;
        for (long end = System.currentTimeMillis() + 15000; opened == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            opened = shadowOf(activity).getNextStartedActivity();
            if (opened != null && !Intent.ACTION_VIEW.equals(opened.getAction())) opened = null;
        }
        assertEquals(1, server.store().received("/tenant" + path).size());
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("application/pdf", opened.getType());
    }

    /** A PDF reader on the device. */
    private static void addReader(HomeActivity activity) throws Exception {
        ShadowPackageManager device = shadowOf(activity.getPackageManager());
        ComponentName reader = new ComponentName("org.example.reader", "org.example.reader.View");
        device.addActivityIfNotPresent(reader);
        IntentFilter pdfs = new IntentFilter(Intent.ACTION_VIEW);
        pdfs.addCategory(Intent.CATEGORY_DEFAULT);
        pdfs.addDataType("application/pdf");
        device.addIntentFilterForActivity(reader, pdfs);
    }

    @Test
    public void tappedDocumentIsDownloadedAndOpened() throws Exception {
        TenantServer server = serverWithDocument("/docs/guide.pdf");
        HomeActivity activity = SpotHome.signIn(server, "Lena");
        addReader(activity);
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

        assertOpenedInTheReader(server, activity, "/docs/guide.pdf");
    }

    /** The download's snackbar is anchored in the feed list, the snackbar's parent (issue 23). */
    @Test
    @Config(qualifiers = "w400dp-h2000dp")
    public void documentTappedInAFeedCardIsDownloadedAndOpened() throws Exception {
        TenantServer server = serverWithDocument("/docs/plan.pdf");
        FeedCardsTest.posts(server, "/v7/socialfeed", "[{_id:'d1',type:'NORMAL',text:'Floor plan',_user:{_id:'u1',name:'Ann Lee'},"
                + "attachments:[{_id:'a1',a_type:'file',mimeType:'application/pdf',fileName:'plan.pdf',size:'12 KB',"
                + "a_url:'" + server.vanityUrl() + "/docs/plan.pdf'}]}]", true);
        HomeActivity activity = SpotHome.signIn(server, "Mo");
        addReader(activity);

        View name = Screens.waitForView(FeedCardsTest.row(activity.getWindow().getDecorView(), "Floor plan"), Screens.shownText("plan.pdf"), "document");
        ((View) name.getParent()).findViewById(R.id.attachmentContainer).performClick();

        assertOpenedInTheReader(server, activity, "/docs/plan.pdf");
    }
}
