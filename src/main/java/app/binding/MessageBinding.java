/*
 * Wraps a ConstraintLayout layout holding one text view. inflate creates the view tree from
 * LayoutIds.message and passes it to bind. bind finds messageText by id, throws if it is absent,
 * and stores it with the root cast to ConstraintLayout, which getRoot returns.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class MessageBinding {
    private final ConstraintLayout rootLayout;

    public final SCTextView messageText;

    private MessageBinding(
            ConstraintLayout rootLayout,

            SCTextView messageText
    ) {
        this.rootLayout = rootLayout;

        this.messageText = messageText;
    }

    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Throws the named-id NullPointerException when messageText is not a descendant of rootView; a
     * root that is not a ConstraintLayout fails with ClassCastException after that check.
     */
    public static MessageBinding bind(View rootView) {
        int id;

        id = ViewIds.messageText;
        SCTextView messageText = ViewBindings.findChildViewById(rootView, id);
        if (messageText == null) throw missing(rootView, id);

        return new MessageBinding(
                (ConstraintLayout) rootView,

                messageText
        );
    }

    public static MessageBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // Passing parent with attachToRoot false lets the inflater build layout params from parent
        // without adding the view, so attaching happens at most once, on the next line.
        View rootView = inflater.inflate(LayoutIds.message, parent, false);
        if (attachToParent) parent.addView(rootView);
        return bind(rootView);
    }

    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException(
                "Missing required view with ID: "
                        + rootView.getResources().getResourceName(id)
        );
    }
}
