package tenant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.fragments.PDFViewFragment;
import com.garrivik.milestone.models.Attachment;

import java.io.InputStream;
import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** F7: a PDF attachment opens the PDF viewer, whose WebView loads the viewer page with the file and the sign-in's CDN cookie. */
@RunWith(RobolectricTestRunner.class)
public class PdfViewerTest {

    @Test
    public void pdfAttachmentOpensTheViewerWithTheFile() throws Exception {
        TenantServer server = TenantServer.shared();
        HomeActivity activity = SpotHome.signIn(server, "Pia");
        String pdf = server.vanityUrl() + "/docs/rules.pdf";
        Attachment attachment = new Attachment();
        attachment.setAttachmentType("file");
        attachment.setMimeType("application/pdf");
        attachment.setAttachmentUrl(pdf);
        // As a bot message's attachment row opens a PDF (bramerio/views/AttachmentView.openAttachment).
        Bundle bundle = new Bundle();
        bundle.putString("title", "rules.pdf");
        bundle.putString("url", pdf);
        bundle.putString("uri", attachment.getDocumentUri());
        bundle.putParcelable("attachment", attachment);

        PDFViewFragment screen = (PDFViewFragment) Screens.open(activity, PDFViewFragment.class, bundle, true);

        WebView webView = (WebView) Screens.waitForView(screen.requireView(),
                v -> v instanceof WebView && shadowOf((WebView) v).getLastLoadedUrl() != null, "page loaded");
        String viewer = "file:///android_asset/pdfjs/web/viewer.html";
        assertEquals(viewer + "?file=" + URLEncoder.encode(pdf, "UTF-8"), shadowOf(webView).getLastLoadedUrl());
        assertTrue("no CDN cookie", CookieManager.getInstance().getCookie(pdf).startsWith("Cloud-CDN-Cookie="));
        try (InputStream page = activity.getAssets().open("pdfjs/web/viewer.html")) {
            assertTrue("empty viewer", page.read() > 0);
        }
    }
}
