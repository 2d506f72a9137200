/*
 * Binds the PIN entry screen, whose root is a ScrollView, to typed references for its PIN and
 * confirm-PIN inputs and labels, email and password fields with their input layouts, submit
 * button, progress bar, toolbar and the ConstraintLayout helpers that position them. inflate
 * builds the view from activity_pin_entry and passes it to bind, and bind also works on a view
 * inflated elsewhere. bind looks up all nineteen children in a fixed order and throws
 * NullPointerException naming the first absent one. So every field of a built instance is
 * non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;

import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextInputLayout;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.custom.pintextview.PinTextView;

import app.res.LayoutIds;
import app.res.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class PinEntryBinding {

    public final PinTextView confirmPinInput;

    public final SCTextView confirmPinLabel;

    /**
     * A ConstraintLayout found by ID below the root; the ScrollView root is a different view,
     * reached only through getRoot.
     */
    public final ConstraintLayout constraint;

    public final AutoCompleteTextView etLoginEmail;

    public final AutoCompleteTextView etPassword;

    /**
     * Guidelines, barriers and groups are bound like visible views, so removing any of them from
     * the layout makes bind throw.
     */
    public final Barrier fieldsBarrier;

    public final Guideline guidelineBottom;

    public final Guideline guidelineEnd;

    public final Guideline guidelineStart;

    public final Guideline guidelineTop;

    public final PinTextView pinInput;

    public final SCTextView pinLabel;

    public final ProgressBar progressBar;

    /**
     * Declared among the public fields but private; getRoot is its only reader.
     */
    private final ScrollView rootView;

    public final LoadingButton setPinSubmitButton;

    public final SCTextInputLayout tilLoginEmail;

    public final SCTextInputLayout tilPassword;

    public final Toolbar toolbar;

    public final TextView toolbarTitle;

    public final Group views;

    /**
     * Parameter order follows the lookup order in bind, not the field order above. Several
     * parameters share a type, such as pinInput and confirmPinInput or etLoginEmail and
     * etPassword, so a swap in the call would still compile; keep both lists in the same order.
     */
    private PinEntryBinding(ScrollView rootView, Barrier fieldsBarrier,
            SCTextView pinLabel, PinTextView pinInput,
            SCTextInputLayout tilLoginEmail,
            AutoCompleteTextView etLoginEmail, Group views,
            Guideline guidelineStart, Guideline guidelineTop,
            Guideline guidelineEnd, Guideline guidelineBottom,
            ConstraintLayout constraint, SCTextView confirmPinLabel,
            PinTextView confirmPinInput, ProgressBar progressBar,
            SCTextInputLayout tilPassword, AutoCompleteTextView etPassword,
            LoadingButton setPinSubmitButton, Toolbar toolbar,
            TextView toolbarTitle) {
        this.rootView = rootView;
        this.fieldsBarrier = fieldsBarrier;
        this.pinLabel = pinLabel;
        this.pinInput = pinInput;
        this.tilLoginEmail = tilLoginEmail;
        this.etLoginEmail = etLoginEmail;
        this.views = views;
        this.guidelineStart = guidelineStart;
        this.guidelineTop = guidelineTop;
        this.guidelineEnd = guidelineEnd;
        this.guidelineBottom = guidelineBottom;
        this.constraint = constraint;
        this.confirmPinLabel = confirmPinLabel;
        this.confirmPinInput = confirmPinInput;
        this.progressBar = progressBar;
        this.tilPassword = tilPassword;
        this.etPassword = etPassword;
        this.setPinSubmitButton = setPinSubmitButton;
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
    }

    /**
     * Runs the nineteen lookups in a fixed order, so with pin_label and toolbar both absent only
     * pin_label is reported. A child whose class differs from its field, for example a plain
     * EditText where PinTextView is expected, fails with ClassCastException instead.
     */
    public static PinEntryBinding bind(View rootView) {
        // id always holds the last looked-up view, so a missing one can be reported by name.
        int id;
        missingId: {
            id = ViewIds.fields_barrier;
            Barrier fieldsBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
            if (fieldsBarrier == null) {
                break missingId;
            }

            id = ViewIds.pin_label;
            SCTextView pinLabel = (SCTextView) ViewBindings.findChildViewById(rootView, id);
            if (pinLabel == null) {
                break missingId;
            }

            id = ViewIds.pin_input;
            PinTextView pinInput = (PinTextView) ViewBindings.findChildViewById(rootView, id);
            if (pinInput == null) {
                break missingId;
            }

            id = ViewIds.til_login_email;
            SCTextInputLayout tilLoginEmail = (SCTextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (tilLoginEmail == null) {
                break missingId;
            }

            id = ViewIds.et_login_email;
            AutoCompleteTextView etLoginEmail = (AutoCompleteTextView) ViewBindings.findChildViewById(rootView, id);
            if (etLoginEmail == null) {
                break missingId;
            }

            id = ViewIds.views;
            Group views = (Group) ViewBindings.findChildViewById(rootView, id);
            if (views == null) {
                break missingId;
            }

            id = ViewIds.guideline_start;
            Guideline guidelineStart = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guidelineStart == null) {
                break missingId;
            }

            id = ViewIds.guideline_top;
            Guideline guidelineTop = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guidelineTop == null) {
                break missingId;
            }

            id = ViewIds.guideline_end;
            Guideline guidelineEnd = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guidelineEnd == null) {
                break missingId;
            }

            id = ViewIds.guideline_bottom;
            Guideline guidelineBottom = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guidelineBottom == null) {
                break missingId;
            }

            id = ViewIds.constraint;
            ConstraintLayout constraint = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (constraint == null) {
                break missingId;
            }

            id = ViewIds.confirm_pin_label;
            SCTextView confirmPinLabel = (SCTextView) ViewBindings.findChildViewById(rootView, id);
            if (confirmPinLabel == null) {
                break missingId;
            }

            id = ViewIds.confirm_pin_input;
            PinTextView confirmPinInput = (PinTextView) ViewBindings.findChildViewById(rootView, id);
            if (confirmPinInput == null) {
                break missingId;
            }

            id = ViewIds.progress_bar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = ViewIds.til_password;
            SCTextInputLayout tilPassword = (SCTextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (tilPassword == null) {
                break missingId;
            }

            id = ViewIds.et_password;
            AutoCompleteTextView etPassword = (AutoCompleteTextView) ViewBindings.findChildViewById(rootView, id);
            if (etPassword == null) {
                break missingId;
            }

            id = ViewIds.set_pin_submit_button;
            LoadingButton setPinSubmitButton = (LoadingButton) ViewBindings.findChildViewById(rootView, id);
            if (setPinSubmitButton == null) {
                break missingId;
            }

            id = ViewIds.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = ViewIds.toolbar_title;
            TextView toolbarTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (toolbarTitle == null) {
                break missingId;
            }

            // The ScrollView cast comes last, so it runs only after all children are found; a root
            // of another class then throws ClassCastException.
            return new PinEntryBinding((ScrollView) rootView, fieldsBarrier, pinLabel, pinInput,
                tilLoginEmail, etLoginEmail, views, guidelineStart, guidelineTop, guidelineEnd,
                guidelineBottom, constraint, confirmPinLabel, confirmPinInput, progressBar,
                tilPassword, etPassword, setPinSubmitButton, toolbar, toolbarTitle);
        }
        // Only reachable by a break, so id is the first ID whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Passes a null parent and false, so the inflater has no parent to build the root's layout
     * parameters from and nothing is attached; the caller places the root itself.
     */
    public static PinEntryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent is applied by addView after inflating with attaching off. parent must be
     * non-null when it is true and may be null when it is false. Inflating against parent still
     * lets the root's layout attributes be resolved against it.
     */
    public static PinEntryBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.activity_pin_entry, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding after the add means a missing child throws with the root already inside parent.
        return bind(root);
    }

    /**
     * Returns the ScrollView passed to bind, which is not the same view as constraint.
     */
    public ScrollView getRoot() {
        return rootView;
    }
}
