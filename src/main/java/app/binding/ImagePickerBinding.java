/*
 * Binds the image picker screen layout, which has a toolbar, a fragment container and a snack bar
 * view under a RelativeLayout root. The one-argument inflate() calls the three-argument form with
 * no parent, and that form hands the built tree to bind(), which checks the three ids in order.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBindings;

import com.nguyenhoanglam.imagepicker.widget.ImagePickerToolbar;
import com.nguyenhoanglam.imagepicker.widget.SnackBarView;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class ImagePickerBinding {
    private final RelativeLayout rootLayout;
    /**
     * Not looked up by id: bind() sets it to the root itself, so it is the same object that
     * getRoot() returns.
     */
    public final RelativeLayout contentRoot;
    public final FragmentContainerView fragmentContainer;
    public final SnackBarView snackBar;
    public final ImagePickerToolbar toolbar;

    private ImagePickerBinding(RelativeLayout rootLayout,
        RelativeLayout contentRoot, FragmentContainerView fragmentContainer,
        SnackBarView snackBar, ImagePickerToolbar toolbar) {
        this.rootLayout = rootLayout;
        this.contentRoot = contentRoot;
        this.fragmentContainer = fragmentContainer;
        this.snackBar = snackBar;
        this.toolbar = toolbar;
    }

    public RelativeLayout getRoot() {
        return rootLayout;
    }

    /**
     * Passes a null parent and false, so the view gets no parent layout params and is never
     * attached.
     */
    public static ImagePickerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ImagePickerBinding inflate(LayoutInflater inflater,
        ViewGroup parent, boolean attachToParent) {
        // With a non-null parent, only layout params come from it here; adding the view waits for
        // the check below.
        View root = inflater.inflate(LayoutIds.image_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ImagePickerBinding bind(View rootView) {
        int id;
        missingId: {
            // The root cast comes first, so a root of the wrong class throws ClassCastException
            // before any id is checked.
            RelativeLayout contentRoot = (RelativeLayout) rootView;

            // Every break below follows an assignment to id, so the message always names the view
            // that was missing.
            id = ViewIds.fragment_container;
            FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = ViewIds.snack_bar;
            SnackBarView snackBar = ViewBindings.findChildViewById(rootView, id);
            if (snackBar == null) {
                break missingId;
            }

            id = ViewIds.toolbar;
            ImagePickerToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // contentRoot is passed twice, as both the private root and the public contentRoot
            // field.
            return new ImagePickerBinding(contentRoot, contentRoot, fragmentContainer, snackBar,
                toolbar);
        }
        // The name of the failing id makes the NullPointerException message readable.
        String missingFieldName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingFieldName));
    }
}
