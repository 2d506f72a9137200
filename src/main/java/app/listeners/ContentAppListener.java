/*
 * Callback that receives the ContentApp chosen from a selection.
 */
package app.listeners;

import com.garrivik.milestone.models.ContentApp;

public interface ContentAppListener {
    void onContentAppSelected(ContentApp contentApp);
}
