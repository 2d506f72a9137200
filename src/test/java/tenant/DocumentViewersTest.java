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
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.fragments.DocumentViewerFragment;
import com.garrivik.milestone.fragments.PDFViewFragment;
import com.garrivik.milestone.models.Attachment;

import java.io.InputStream;
import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** F7: a document attachment opens its viewer, whose WebView loads the file. */
@RunWith(RobolectricTestRunner.class)
public class DocumentViewersTest {

    /** Opens the viewer as a bot message's attachment row opens a document (bramerio/views/AttachmentView.openAttachment). */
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
        View screen = Screens.open(activity, viewer, bundle, true).requireView();
        WebView webView = (WebView) Screens.waitForView(screen,
                v -> v instanceof WebView && shadowOf((WebView) v).getLastLoadedUrl() != null, "page loaded");
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** The viewer page loads the PDF with the sign-in's CDN cookie. */
    @Test
    public void pdfAttachmentOpensTheViewerWithTheFile() throws Exception {
        TenantServer server = TenantServer.shared();
        HomeActivity activity = SpotHome.signIn(server, "Pia");
        String pdf = server.vanityUrl() + "/docs/rules.pdf";

        String loaded = openedUrl(activity, PDFViewFragment.class, pdf, "rules.pdf", "application/pdf");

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

        String loaded = openedUrl(activity, DocumentViewerFragment.class, doc, "minutes.docx", "application/msword");

        assertEquals("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(doc), loaded);
    }
}
