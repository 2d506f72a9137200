/*
 * Gives typed access to the comment form layout, which holds a comment input, a progress bar, two
 * panels, a title, a submit button, an empty-state text and a comment list. inflate() builds the
 * tree and may attach it, then bind() resolves each required id in turn. All lookups must succeed
 * before the private constructor runs; the first absent id ends the process with an exception that
 * names it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.custom.comments.CreateCommentView;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class CommentFormBinding {
    /**
     * Same object as the rootView passed to bind(), cast to RelativeLayout and returned by
     * getRoot().
     */
    private final RelativeLayout rootLayout;
    public final CreateCommentView commentInput;
    public final ProgressBar progressBar;
    public final LinearLayout leftPanel;
    public final LinearLayout rightPanel;
    public final SCTextView titleText;
    public final MaterialButton submitButton;
    public final SCTextView emptyText;
    /**
     * The binding only holds this list; it sets no adapter or layout manager, so the caller has to
     * supply them.
     */
    public final RecyclerView commentList;

    private CommentFormBinding(RelativeLayout rootLayout,
        CreateCommentView commentInput, ProgressBar progressBar,
        LinearLayout leftPanel, LinearLayout rightPanel,
        SCTextView titleText, MaterialButton submitButton,
        SCTextView emptyText, RecyclerView commentList) {
        this.rootLayout = rootLayout;
        this.commentInput = commentInput;
        this.progressBar = progressBar;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.titleText = titleText;
        this.submitButton = submitButton;
        this.emptyText = emptyText;
        this.commentList = commentList;
    }

    public RelativeLayout getRoot() {
        return rootLayout;
    }

    public static CommentFormBinding inflate(LayoutInflater inflater,
        ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout params at this step. Attaching happens below, and only
        // when asked; a null parent with attachToParent true throws NullPointerException at
        // addView.
        View root = inflater.inflate(LayoutIds.comment_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Runs after any attach, so a missing id leaves the inflated view in parent.
        return bind(root);
    }

    /**
     * The root is cast only after all lookups, so for a non-RelativeLayout root with every id
     * present, the error is ClassCastException.
     */
    public static CommentFormBinding bind(View rootView) {
        int id;
        // Each id is stored before its lookup, so a break leaves the failing id here for the
        // message below.
        missingId: {
            id = ViewIds.comment_input;
            // The generic lookup casts to CreateCommentView; a different view class under this id
            // throws ClassCastException.
            CreateCommentView commentInput = ViewBindings.findChildViewById(rootView, id);
            if (commentInput == null) {
                break missingId;
            }

            id = ViewIds.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = ViewIds.left_panel;
            LinearLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
            if (leftPanel == null) {
                break missingId;
            }

            id = ViewIds.right_panel;
            LinearLayout rightPanel = ViewBindings.findChildViewById(rootView, id);
            if (rightPanel == null) {
                break missingId;
            }

            id = ViewIds.form_title_text;
            SCTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.submit_button;
            MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            id = ViewIds.empty_text;
            SCTextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            id = ViewIds.comment_list;
            RecyclerView commentList = ViewBindings.findChildViewById(rootView, id);
            if (commentList == null) {
                break missingId;
            }

            return new CommentFormBinding((RelativeLayout) rootView, commentInput, progressBar,
                leftPanel, rightPanel, titleText, submitButton, emptyText, commentList);
        }
        // Builds the "package:type/entry" name of the id that failed and throws it as
        // NullPointerException.
        String missingFieldName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingFieldName));
    }
}
