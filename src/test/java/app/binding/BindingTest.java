/*
 * Checks that SingleTextBinding.bind finds its text view by id even when that view sits inside a
 * nested child of the root. It also checks that binding a root without that view throws a
 * NullPointerException whose message names the missing id by its full resource name.
 */
package app.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garrivik.milestone.views.custom.SCTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.res.ViewIds;

/**
 * A binding finds its views below the root, and names the first required view that is absent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingTest {

    @Test
    public void bindFindsViewOrNamesMissingId() {
        Context context = RuntimeEnvironment.getApplication();
        ConstraintLayout root = new ConstraintLayout(context);
        // The text view is placed one level down, inside a FrameLayout, so the lookup has to
        // search below the root's direct children.
        FrameLayout wrapper = new FrameLayout(context);
        SCTextView text = new SCTextView(context);
        text.setId(ViewIds.single_text);
        wrapper.addView(text);
        root.addView(wrapper);
        assertSame(text, SingleTextBinding.bind(root).textView);

        try {
            // An empty layout has no view with that id, so bind must throw before it returns.
            SingleTextBinding.bind(new ConstraintLayout(context));
            fail();
        } catch (NullPointerException e) {
            assertEquals("Missing required view with ID: com.garrivik.milestone:id/single_text", e.getMessage());
        }
    }
}
