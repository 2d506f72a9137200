/*
 * Binds the text_item layout, a ConstraintLayout root holding one SCTextView, and exposes that
 * text view and the root; bind throws naming the text id when that child is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class TextItemBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final SCTextView text;

    private TextItemBinding(@NonNull ConstraintLayout rootView, @NonNull SCTextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TextItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false, so the layout root is returned; parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(LayoutIds.text_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TextItemBinding bind(@NonNull View rootView) {
        // On a missing view, leaves the block with that view's id.
        int id;
        missingId: {
            id = ViewIds.text;
            SCTextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            // The cast follows the lookup, so a root that is not a ConstraintLayout fails with
            // ClassCastException only after text is found.
            return new TextItemBinding((ConstraintLayout) rootView, text);
        }
        // The only id that can reach here is ViewIds.text, since it is the sole lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
