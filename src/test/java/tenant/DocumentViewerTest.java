package tenant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.fragments.DocumentViewerFragment;
import com.garrivik.milestone.models.Attachment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** F7: a Word attachment opens the document viewer, whose WebView loads the online document viewer with the file. */
@RunWith(RobolectricTestRunner.class)
public class DocumentViewerTest {

    @Test
    public void wordAttachmentOpensTheDocumentViewerWithTheFile() throws Exception {
        TenantServer server = TenantServer.shared();
        HomeActivity activity = SpotHome.signIn(server, "Dov");
        String doc = server.vanityUrl() + "/docs/minutes.docx?v=2&lang=en";
        Attachment attachment = new Attachment();
        attachment.setAttachmentType("file");
        attachment.setMimeType("application/msword");
        attachment.setAttachmentUrl(doc);
        // As a bot message's attachment row opens a previewable document (bramerio/views/AttachmentView.openAttachment).
        Bundle bundle = new Bundle();
        bundle.putString("title", "minutes.docx");
        bundle.putString("url", doc);
        bundle.putString("uri", attachment.getDocumentUri());
        bundle.putParcelable("attachment", attachment);

        DocumentViewerFragment screen = (DocumentViewerFragment) Screens.open(activity, DocumentViewerFragment.class, bundle, true);

        WebView webView = (WebView) Screens.waitForView(screen.requireView(),
                v -> v instanceof WebView && shadowOf((WebView) v).getLastLoadedUrl() != null, "page loaded");
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(doc), shadowOf(webView).getLastLoadedUrl());
    }
}
