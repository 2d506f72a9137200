/*
 * Turns an already built header row into typed references to its three images, its title and its
 * RelativeLayout root, so callers use fields instead of repeated ID lookups. bind is the only way
 * to get an instance; it checks the children in a fixed order and stops at the first absent one.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garrivik.milestone.views.custom.SCTextView;

import app.res.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class ImageRowBinding {

    /**
     * Never read inside this class; it holds the same object as relativeheader, which is how
     * callers reach the root.
     */
    private final RelativeLayout rootView;

    public final ImageView imageForward;

    public final ImageView imageLeft;

    public final ImageView imageMenu;

    public final RelativeLayout relativeheader;

    public final SCTextView title;

    private ImageRowBinding(RelativeLayout rootView, ImageView imageForward,
            ImageView imageLeft, ImageView imageMenu,
            RelativeLayout relativeheader, SCTextView title) {
        this.rootView = rootView;
        this.imageForward = imageForward;
        this.imageLeft = imageLeft;
        this.imageMenu = imageMenu;
        this.relativeheader = relativeheader;
        this.title = title;
    }

    /**
     * rootView must be a RelativeLayout or the cast below throws ClassCastException, and each
     * child must have the exact class of its field. Because the lookups run in order, a layout
     * missing both image_left and title reports only image_left.
     */
    public static ImageRowBinding bind(View rootView) {
        // id always holds the last looked-up view, so a missing one can be reported by name.
        int id;
        missingId: {
            id = ViewIds.image_forward;
            ImageView imageForward = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageForward == null) {
                break missingId;
            }

            id = ViewIds.image_left;
            ImageView imageLeft = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageLeft == null) {
                break missingId;
            }

            id = ViewIds.image_menu;
            ImageView imageMenu = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageMenu == null) {
                break missingId;
            }

            // The root view itself is the header layout.
            RelativeLayout relativeheader = (RelativeLayout) rootView;

            id = ViewIds.title;
            SCTextView title = (SCTextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new ImageRowBinding(relativeheader, imageForward, imageLeft,
                imageMenu, relativeheader, title);
        }
        // Only reached by a break, so id is the first child that was not found; getResourceName
        // gives a name of the form package:id/entry for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
