/*
 * Binds a ConstraintLayout-rooted form to typed references for its two loading buttons, chip
 * group, inner layout, text input pair and two text views, so callers reach each child without
 * repeated lookups. The static bind finds each child under the given root by resource id. It stops
 * at the first absent one by throwing the exception built by missing. Only after all eight are
 * found does it cast the root and hand everything to the private constructor. Instances come only
 * from bind and every field is final, so a binding holds the views present at bind time.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCChipGroup;
import com.garrivik.milestone.views.custom.SCTextInputEditText;
import com.garrivik.milestone.views.custom.SCTextInputLayout;
import com.garrivik.milestone.views.custom.SCTextView;

import app.res.ViewIds;

public final class LoadingFormBinding {
    /**
     * Holds the same object as the rootView passed to bind, cast to ConstraintLayout; it is set
     * once and never reassigned.
     */
    private final ConstraintLayout rootLayout;

    public final LoadingButton submitButton;

    public final SCChipGroup tagGroup;

    public final ConstraintLayout contentLayout;

    public final LoadingButton cancelButton;

    public final SCTextInputEditText inputField;

    public final SCTextInputLayout inputLayout;

    public final SCTextView titleText;

    public final SCTextView subtitleText;

    private LoadingFormBinding(
            ConstraintLayout rootLayout,

            LoadingButton submitButton,

            SCChipGroup tagGroup,

            ConstraintLayout contentLayout,

            LoadingButton cancelButton,

            SCTextInputEditText inputField,

            SCTextInputLayout inputLayout,

            SCTextView titleText,

            SCTextView subtitleText
    ) {
        this.rootLayout = rootLayout;

        this.submitButton = submitButton;

        this.tagGroup = tagGroup;

        this.contentLayout = contentLayout;

        this.cancelButton = cancelButton;

        this.inputField = inputField;

        this.inputLayout = inputLayout;

        this.titleText = titleText;

        this.subtitleText = subtitleText;
    }

    /**
     * Precondition: rootView must be a ConstraintLayout holding all eight ids among its
     * descendants. findChildViewById searches only below the root, so an id set on the root itself
     * is not found. A child of another class than its local variable fails with ClassCastException
     * at that assignment. Lookup order decides which absent view is reported: if both inputField
     * and titleText are missing, the message names inputField.
     */
    public static LoadingFormBinding bind(View rootView) {
        // Reused for every lookup so that missing reports whichever id was tried last.
        int id;

        id = ViewIds.submitButton;
        LoadingButton submitButton = ViewBindings.findChildViewById(rootView, id);
        if (submitButton == null) throw missing(rootView, id);

        id = ViewIds.tagGroup;
        SCChipGroup tagGroup = ViewBindings.findChildViewById(rootView, id);
        if (tagGroup == null) throw missing(rootView, id);

        id = ViewIds.contentLayout;
        ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
        if (contentLayout == null) throw missing(rootView, id);

        id = ViewIds.cancelButton;
        LoadingButton cancelButton = ViewBindings.findChildViewById(rootView, id);
        if (cancelButton == null) throw missing(rootView, id);

        id = ViewIds.inputField;
        SCTextInputEditText inputField = ViewBindings.findChildViewById(rootView, id);
        if (inputField == null) throw missing(rootView, id);

        id = ViewIds.inputLayout;
        SCTextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
        if (inputLayout == null) throw missing(rootView, id);

        // The formTitleText resource fills the titleText field, and formSubtitleText fills
        // subtitleText; renaming either side must keep these pairings.
        id = ViewIds.formTitleText;
        SCTextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) throw missing(rootView, id);

        id = ViewIds.formSubtitleText;
        SCTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
        if (subtitleText == null) throw missing(rootView, id);

        // The root cast runs after all lookups, so a wrong root type surfaces as
        // ClassCastException only once every child was found.
        return new LoadingFormBinding(
                (ConstraintLayout) rootView,

                submitButton,

                tagGroup,

                contentLayout,

                cancelButton,

                inputField,

                inputLayout,

                titleText,

                subtitleText
        );
    }

    /**
     * Returns rather than throws so each call site can write throw. getResourceName turns the
     * integer id into its package:type/entry name for the message, and throws
     * Resources.NotFoundException instead if the id is not a known resource.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException(
                "Missing required view with ID: "
                        + rootView.getResources().getResourceName(id)
        );
    }
}
