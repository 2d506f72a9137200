/*
 * Binds a ConstraintLayout holding two text views. bind casts the root first, then finds firstText
 * and secondText by id, throwing on the first absent one. It passes the root twice to the
 * constructor, so rootLayout and contentLayout refer to one object.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;

import app.res.ViewIds;

public final class TwoTextBinding {
    private final ConstraintLayout rootLayout;

    public final ConstraintLayout contentLayout;

    public final SCTextView firstText;

    public final SCTextView secondText;

    private TwoTextBinding(
            ConstraintLayout rootLayout,

            ConstraintLayout contentLayout,

            SCTextView firstText,

            SCTextView secondText
    ) {
        this.rootLayout = rootLayout;

        this.contentLayout = contentLayout;

        this.firstText = firstText;

        this.secondText = secondText;
    }

    /**
     * Because the cast comes before any lookup, a root of another class fails with
     * ClassCastException before ids are checked; ids are searched among the root's descendants,
     * not on the root.
     */
    public static TwoTextBinding bind(View rootView) {
        // The root layout also serves as the content layout.
        ConstraintLayout rootLayout = (ConstraintLayout) rootView;

        int id;

        id = ViewIds.firstText;
        SCTextView firstText = ViewBindings.findChildViewById(rootView, id);
        if (firstText == null) throw missing(rootView, id);

        id = ViewIds.secondText;
        SCTextView secondText = ViewBindings.findChildViewById(rootView, id);
        if (secondText == null) throw missing(rootView, id);

        // Passing the same rootLayout for both the root and content parameters is what makes
        // contentLayout identical to the root.
        return new TwoTextBinding(
                rootLayout,

                rootLayout,

                firstText,

                secondText
        );
    }

    /**
     * Builds rather than throws, naming the id by its resource name; getResourceName throws
     * Resources.NotFoundException for an id unknown to the resources.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException(
                "Missing required view with ID: "
                        + rootView.getResources().getResourceName(id)
        );
    }
}
