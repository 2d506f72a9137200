package tenant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.bramerio.BotChatFragment;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.fragments.DocumentViewerFragment;
import com.garrivik.milestone.fragments.PDFViewFragment;
import com.garrivik.milestone.models.Attachment;

import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URLEncoder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A document attachment opens its viewer, whose WebView loads the file. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class DocumentViewersTest {

    private HomeActivity activity;

    @After
    public void tearDown() {
        BotJobsTest.closeScreens(activity);
    }

    /** Opens the viewer as a bot form's file row opens a document (bramerio/views/AttachmentView.openAttachment). */
    private static String openedUrl(HomeActivity activity, Class<? extends BaseFragment> viewer, String url, String name, String mime) throws Exception {
        Attachment attachment = new Attachment();
        attachment.setAttachmentType("file");
        attachment.setMimeType(mime);
        attachment.setAttachmentUrl(url);
        Bundle bundle = new Bundle();
        bundle.putString("title", name);
        bundle.putString("url", url);
        bundle.putString("uri", attachment.getDocumentUri());
        bundle.putParcelable("attachment", attachment);
        return loadedUrl(Screens.open(activity, viewer, bundle, true).requireView());
    }

    /** The page the viewer's WebView loaded. */
    private static String loadedUrl(View screen) throws InterruptedException {
        WebView webView = (WebView) Screens.waitForView(screen,
                v -> v instanceof WebView && shadowOf((WebView) v).getLastLoadedUrl() != null, "page loaded");
        return shadowOf(webView).getLastLoadedUrl();
    }

    /**
     * Signs in to a spot whose home lists its apps, with one bot whose greeting is this card; taps the home's
     * Bots entry, and the single bot's chat opens.
     */
    private HomeActivity botChat(TenantServer server, String user, String card) throws Exception {
        server.store().route("/channel/user/channelbot", request -> TenantStore.ok(BotJobsTest.bots("Helpdesk")));
        server.store().route("/bot/action", request -> TenantStore.ok(Screens.list(JsonParser.parseString(card).getAsJsonObject())));
        server.store().route("/v3/channel/apps/list", request -> TenantStore.ok(JsonParser.parseString("{apps: [{_id: 'a1', name: 'Timesheet', url: 'https://apps.example/timesheet'}]}")));
        activity = SpotHome.signIn(server, user, "{number_of_bots: 1, preferences: {appearance_type: 'MICROAPPS'}}");
        View bots = Screens.waitForView(activity.getWindow().getDecorView(), Screens.shownText("Bots"), "Bots entry");
        while (bots.getId() != res.R.id.base_layout) bots = (View) bots.getParent();
        bots.performClick();
        SpotHome.waitForScreen(activity, BotChatFragment.class);
        return activity;
    }

    /** The viewer page loads the PDF with the sign-in's CDN cookie. */
    @Test
    public void pdfAttachmentOpensTheViewerWithTheFile() throws Exception {
        TenantServer server = TenantServer.shared();
        String pdf = server.vanityUrl() + "/docs/rules.pdf";
        HomeActivity activity = botChat(server, "Pia", "{_id: 'b1', type: 'NORMAL', template: 'GENERIC', genericFeedData: {name: 'Helpdesk', data: [{content: ["
                + "{type: 'ATTACHMENT', attachment_type: 'PDF', url: '" + pdf + "', textContent: 'House rules', order: 1}]}]}}");

        Screens.waitForView(SpotHome.waitForScreen(activity, BotChatFragment.class).requireView(), Screens.shownText("House rules"), "the card's PDF")
                .performClick();
        String loaded = loadedUrl(SpotHome.waitForScreen(activity, PDFViewFragment.class).requireView());

        assertEquals("file:///android_asset/pdfjs/web/viewer.html?file=" + URLEncoder.encode(pdf, "UTF-8"), loaded);
        assertTrue("no CDN cookie", CookieManager.getInstance().getCookie(pdf).startsWith("Cloud-CDN-Cookie="));
        try (InputStream page = activity.getAssets().open("pdfjs/web/viewer.html")) {
            assertTrue("empty viewer", page.read() > 0);
        }
    }

    /** A Word file goes to the online document viewer. */
    @Test
    public void wordAttachmentOpensTheDocumentViewerWithTheFile() throws Exception {
        TenantServer server = TenantServer.shared();
        HomeActivity activity = SpotHome.signIn(server, "Dov");
        String doc = server.vanityUrl() + "/docs/minutes.docx?v=2&lang=en";

        // Opened directly: no tap leads here with a server's document. The app opens this viewer only from a bot form's
        // file row once the user's own pick has uploaded (the row stays disabled until then, and shows the local file);
        // post cards, chats and the folder app download documents to the device's reader instead (DocumentsTest).
        String loaded = openedUrl(activity, DocumentViewerFragment.class, doc, "minutes.docx", "application/msword");

        assertEquals("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(doc), loaded);
    }
}
