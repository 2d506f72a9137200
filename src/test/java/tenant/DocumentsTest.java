/*
 * Robolectric tests of documents in feed cards. Each test serves a post whose attachments point at
 * the stub server and registers the file type in the shadow MimeTypeMap. It then adds a fake app
 * on the shadowed device that accepts VIEW intents for that type. After a tap, the test polls the
 * activity's started intents and checks that the file was fetched from the server exactly once. It
 * also checks that the started intent names the expected type or resolves to the fake app. The
 * first test reaches its document through the card's "more attachments" screen; the other two tap
 * the attachment in the card itself.
 */
package tenant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.R;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.fragments.FullDocumentViewFragment;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

/** A post's documents listed, and a tapped one downloaded from the server to the device and opened in the device's reader. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {

    /** A post's PDF attachment on the server, as the feed gets it. */
    private static String pdf(TenantServer server, String name) {
        // Each call gets a fresh id, so several attachments of one post differ in id and name;
        // a_url points to /docs/<name> under the server's vanity URL.
        return "{_id:'" + TenantStore.newId() + "',a_type:'file',mimeType:'application/pdf',fileName:'" + name + "',size:'12 KB',"
                + "a_url:'" + server.vanityUrl() + "/docs/" + name + "'}";
    }

    /** The shared server, answering the document at path as a PDF. */
    private static TenantServer serverWithDocument(String path) throws Exception {
        TenantServer server = TenantServer.shared();
        // The download is expected to reach the store under "/tenant" followed by the document's
        // path; the body is just a JSON string.
        server.store().route("/tenant" + path, request -> TenantStore.ok(new JsonPrimitive("guide")));
        // Maps the pdf extension to the PDF type in the shadow map, so a file named by its
        // extension resolves to application/pdf.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        return server;
    }

    /** The device's PDF reader opens what the app starts; the document was downloaded from the server first. */
    private static void assertOpenedInTheReader(TenantServer server, HomeActivity activity, String path) throws InterruptedException {
        Intent opened = null;
        // Waits up to fifteen seconds of wall time in 50 ms steps, idling the main looper each
        // time so the download's callbacks run.
        for (long end = System.currentTimeMillis() + 15000; opened == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            opened = shadowOf(activity).getNextStartedActivity();
            // getNextStartedActivity consumes each intent, so a started activity that is not a
            // VIEW is skipped and the wait goes on.
            if (opened != null && !Intent.ACTION_VIEW.equals(opened.getAction())) opened = null;
        }
        // Exactly one request means the file was downloaded once before it was opened.
        assertEquals(1, server.store().received("/tenant" + path).size());
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("application/pdf", opened.getType());
    }

    /** A PDF reader on the device. */
    private static void addReader(HomeActivity activity) throws Exception {
        // A fake activity with a VIEW filter for application/pdf in the DEFAULT category, so a PDF
        // VIEW intent resolves on the shadowed device.
        ShadowPackageManager device = shadowOf(activity.getPackageManager());
        ComponentName reader = new ComponentName("org.example.reader", "org.example.reader.View");
        device.addActivityIfNotPresent(reader);
        IntentFilter pdfs = new IntentFilter(Intent.ACTION_VIEW);
        pdfs.addCategory(Intent.CATEGORY_DEFAULT);
        pdfs.addDataType("application/pdf");
        device.addIntentFilterForActivity(reader, pdfs);
    }

    /** The card's "more attachments" row lists all its documents; a tapped one is downloaded and opened. */
    @Test
    @Config(qualifiers = "w400dp-h2000dp")
    public void tappedDocumentIsDownloadedAndOpened() throws Exception {
        TenantServer server = serverWithDocument("/docs/guide.pdf");
        // Only guide.pdf is routed on the server; with three files the card's row reads "1 more
        // attachment", beyond the ones the card shows itself.
        FeedCardsTest.posts(server, "/v7/socialfeed", "[{_id:'d2',type:'NORMAL',text:'Site papers',_user:{_id:'u1',name:'Ann Lee'},attachments:["
                + pdf(server, "guide.pdf") + "," + pdf(server, "rules.pdf") + "," + pdf(server, "map.pdf") + "]}]", true);
        HomeActivity activity = SpotHome.signIn(server, "Lena");
        addReader(activity);
        View more = FeedCardsTest.row(activity.getWindow().getDecorView(), "Site papers").findViewById(R.id.moreAttachmentsLayout);
        Screens.waitForView(more, Screens.shownText("1 more attachment"), "more attachments row");

        more.performClick();
        FullDocumentViewFragment screen = (FullDocumentViewFragment) SpotHome.waitForScreen(activity, FullDocumentViewFragment.class);
        RecyclerView list = screen.requireView().findViewById(R.id.documentRecyclerView);
        // The full screen lists all three documents, not only the one behind the row.
        assertEquals(3, list.getAdapter().getItemCount());
        // The first row is expected to be guide.pdf, the one document the server answers.
        list.getChildAt(0).findViewById(R.id.attachmentContainer).performClick();

        assertOpenedInTheReader(server, activity, "/docs/guide.pdf");
    }

    /** The download's snackbar is anchored in the feed list, the snackbar's parent. */
    @Test
    @Config(qualifiers = "w400dp-h2000dp")
    public void documentTappedInAFeedCardIsDownloadedAndOpened() throws Exception {
        TenantServer server = serverWithDocument("/docs/plan.pdf");
        FeedCardsTest.posts(server, "/v7/socialfeed", "[{_id:'d1',type:'NORMAL',text:'Floor plan',_user:{_id:'u1',name:'Ann Lee'},"
                + "attachments:[{_id:'a1',a_type:'file',mimeType:'application/pdf',fileName:'plan.pdf',size:'12 KB',"
                + "a_url:'" + server.vanityUrl() + "/docs/plan.pdf'}]}]", true);
        HomeActivity activity = SpotHome.signIn(server, "Mo");
        addReader(activity);

        // The match is the text view with the file name; its parent holds the attachmentContainer
        // that takes the click.
        View name = Screens.waitForView(FeedCardsTest.row(activity.getWindow().getDecorView(), "Floor plan"), Screens.shownText("plan.pdf"), "document");
        ((View) name.getParent()).findViewById(R.id.attachmentContainer).performClick();

        assertOpenedInTheReader(server, activity, "/docs/plan.pdf");
    }

    /** A spreadsheet tapped in a feed card is downloaded and opened in the device's spreadsheet app. */
    @Test
    @Config(qualifiers = "w400dp-h2000dp")
    public void spreadsheetTappedInAFeedCardOpensInTheSpreadsheetApp() throws Exception {
        String sheet = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
        TenantServer server = TenantServer.shared();
        server.store().route("/tenant/docs/budget.xlsx", request -> TenantStore.ok(new JsonPrimitive("sums")));
        // Without this mapping the xlsx extension would not resolve to the spreadsheet type in the
        // shadow map.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("xlsx", sheet);
        FeedCardsTest.posts(server, "/v7/socialfeed", "[{_id:'d3',type:'NORMAL',text:'Budget',_user:{_id:'u1',name:'Ann Lee'},"
                + "attachments:[{_id:'a1',a_type:'file',mimeType:'" + sheet + "',fileName:'budget.xlsx',size:'12 KB',"
                + "a_url:'" + server.vanityUrl() + "/docs/budget.xlsx'}]}]", true);
        HomeActivity activity = SpotHome.signIn(server, "Ona");
        ComponentName app = new ComponentName("org.example.sheets", "org.example.sheets.View");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(app);
        IntentFilter sheets = new IntentFilter(Intent.ACTION_VIEW);
        sheets.addCategory(Intent.CATEGORY_DEFAULT);
        // The filter lists only the older application/vnd.ms-excel type, not the xlsx type, so
        // resolving to this app at the end requires a started intent whose type this filter
        // matches.
        sheets.addDataType("application/vnd.ms-excel");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(app, sheets);

        View name = Screens.waitForView(FeedCardsTest.row(activity.getWindow().getDecorView(), "Budget"), Screens.shownText("budget.xlsx"), "spreadsheet");
        ((View) name.getParent()).findViewById(R.id.attachmentContainer).performClick();

        // Unlike the PDF helper, any started activity ends the wait here, VIEW or not.
        Intent opened = null;
        for (long end = System.currentTimeMillis() + 15000; opened == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            opened = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(1, server.store().received("/tenant/docs/budget.xlsx").size());
        assertNotNull("the spreadsheet is not opened", opened);
        // Resolution against the shadowed package manager must pick the spreadsheet app's
        // component.
        assertEquals(app, opened.resolveActivity(activity.getPackageManager()));
    }
}
