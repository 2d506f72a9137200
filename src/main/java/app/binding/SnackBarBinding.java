/*
 * Binds a layout whose RelativeLayout root holds a single required snack bar view. Either
 * inflate() overload ends in bind(), which looks up that one id and fails with a named error if it
 * is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBindings;

import com.nguyenhoanglam.imagepicker.widget.SnackBarView;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class SnackBarBinding {
    private final RelativeLayout rootLayout;
    /**
     * The only looked-up child; bind() requires it before building the binding.
     */
    public final SnackBarView snackBar;

    private SnackBarBinding(RelativeLayout rootLayout, SnackBarView snackBar) {
        this.rootLayout = rootLayout;
        this.snackBar = snackBar;
    }

    public RelativeLayout getRoot() {
        return rootLayout;
    }

    /**
     * Uses a null parent and false, so the tree is built without parent layout params and is never
     * attached.
     */
    public static SnackBarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SnackBarBinding inflate(LayoutInflater inflater, ViewGroup parent,
        boolean attachToParent) {
        // The inflater does not add the view; adding it is left to the explicit step below, which
        // requires parent to be non-null.
        View root = inflater.inflate(LayoutIds.snack_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SnackBarBinding bind(View rootView) {
        int id;
        missingId: {
            // id is set before the search so that a miss can be reported by name after the break.
            id = ViewIds.snack_bar;
            SnackBarView snackBar = ViewBindings.findChildViewById(rootView, id);
            if (snackBar == null) {
                break missingId;
            }

            // The root cast comes after the lookup, so a missing snack bar is reported before a
            // wrong root class is detected.
            return new SnackBarBinding((RelativeLayout) rootView, snackBar);
        }
        // Failure is reported as NullPointerException carrying the resource name of the missing
        // id.
        String missingFieldName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingFieldName));
    }
}
