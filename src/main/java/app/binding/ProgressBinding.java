/*
 * Binds the progressbar layout, whose root is a ConstraintLayout, to typed references for a
 * circular ProgressBar, a badge image, text views, a RelativeLayout named brdr, left and right
 * LinearLayouts and an end guideline. inflate builds the view from the progressbar layout and
 * passes it to bind. bind looks up all nine children in a fixed order and throws
 * NullPointerException naming the first absent one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.garrivik.milestone.views.custom.SCImageView;
import com.garrivik.milestone.views.custom.SCTextView;

import app.res.LayoutIds;
import app.res.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class ProgressBinding {

    public final SCImageView badgeImage;

    public final RelativeLayout brdr;

    public final ProgressBar circularProgressBar;

    public final SCTextView footerText;

    public final Guideline guideLineEnd;

    public final LinearLayout linearLeft;

    public final LinearLayout linearRight;

    public final SCTextView plText;

    /**
     * Private; getRoot is the only way callers reach the ConstraintLayout root.
     */
    private final ConstraintLayout rootView;

    public final SCTextView subtitle;

    /**
     * Private and unchecked; bind has already rejected every null before calling it.
     */
    private ProgressBinding(ConstraintLayout rootView, Guideline guideLineEnd,
            RelativeLayout brdr, SCTextView plText,
            ProgressBar circularProgressBar, SCImageView badgeImage,
            SCTextView subtitle, LinearLayout linearLeft,
            LinearLayout linearRight, SCTextView footerText) {
        this.rootView = rootView;
        this.guideLineEnd = guideLineEnd;
        this.brdr = brdr;
        this.plText = plText;
        this.circularProgressBar = circularProgressBar;
        this.badgeImage = badgeImage;
        this.subtitle = subtitle;
        this.linearLeft = linearLeft;
        this.linearRight = linearRight;
        this.footerText = footerText;
    }

    /**
     * Lookups search below rootView, so the root itself never matches an ID here. With
     * guide_line_end present but brdr absent, the method stops at brdr and reports it without
     * looking at later children.
     */
    public static ProgressBinding bind(View rootView) {
        // id always holds the last looked-up view, so a missing one can be reported by name.
        int id;
        missingId: {
            id = ViewIds.guide_line_end;
            Guideline guideLineEnd = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guideLineEnd == null) {
                break missingId;
            }

            id = ViewIds.brdr;
            RelativeLayout brdr = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (brdr == null) {
                break missingId;
            }

            id = ViewIds.pl_text;
            SCTextView plText = (SCTextView) ViewBindings.findChildViewById(rootView, id);
            if (plText == null) {
                break missingId;
            }

            id = ViewIds.circular_progress_bar;
            ProgressBar circularProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (circularProgressBar == null) {
                break missingId;
            }

            id = ViewIds.badge_image;
            SCImageView badgeImage = (SCImageView) ViewBindings.findChildViewById(rootView, id);
            if (badgeImage == null) {
                break missingId;
            }

            id = ViewIds.subtitle;
            SCTextView subtitle = (SCTextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = ViewIds.linear_left;
            LinearLayout linearLeft = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (linearLeft == null) {
                break missingId;
            }

            id = ViewIds.linear_right;
            LinearLayout linearRight = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (linearRight == null) {
                break missingId;
            }

            id = ViewIds.footer_text;
            SCTextView footerText = (SCTextView) ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // The ConstraintLayout cast runs only after all nine lookups succeed; a root of
            // another type throws ClassCastException here instead of the NullPointerException
            // below.
            return new ProgressBinding((ConstraintLayout) rootView, guideLineEnd, brdr, plText,
                circularProgressBar, badgeImage, subtitle, linearLeft, linearRight, footerText);
        }
        // Only reached by a break, so id is the first ID that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates against parent without attaching, then adds the root itself when attachToParent is
     * true; parent must then be non-null, or addView throws NullPointerException.
     */
    public static ProgressBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.progressbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so a missing child throws with the root already added to
        // parent.
        return bind(root);
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
