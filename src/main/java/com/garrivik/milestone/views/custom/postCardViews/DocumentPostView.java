package com.garrivik.milestone.views.custom.postCardViews;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.garrivik.milestone.fragments.FullDocumentViewFragment;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.AttachmentView;
import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.garrivik.milestone.views.custom.SCTextView;

import java.util.ArrayList;

import app.res.LayoutIds;
import app.res.Plurals;
import app.res.ViewIds;
import app.theme.ThemeColors;

/**
 * Post card for document posts: optional post text, at most two attachment rows, and a "more
 * documents" strip that opens every attachment in the full document view.
 */
public class DocumentPostView extends PinBasePostCardView {
    /**
     * data description text
     */
    private ExpandableTextView description;

    /**
     * attachments views
     */
    private LinearLayout attachmentsContainer;

    /**
     * more attachments layout
     */
    private LinearLayout  moreDocumentsLayout;

    /**
     * additional attachments text
     */
    private SCTextView moreDocumentsText;



    /**
     * Initializes views
     */
    private void initViews() {
        // INFLATE XML
        View cardView = LayoutInflater.from(getContext()).inflate(LayoutIds.document_post_card, this);

        // INIT COMMMON UI UNITS
        initViews(cardView, getContext());
        // Initlaization of constraint lay and its elements
        attachmentsContainer = (LinearLayout) findViewById(ViewIds.attachments_container);

        // Attachment More View
        moreDocumentsLayout = (LinearLayout) findViewById(ViewIds.more_documents_layout);

        // Attachment More View Text
        moreDocumentsText = (SCTextView) cardView.findViewById(ViewIds.more_documents_text);



        // Attribute data text view
        description = (ExpandableTextView) cardView.findViewById(ViewIds.post_text);
        // Expand-state changes go to the listener set in setListeners, which opens the post detail
        // through onExpandStateChanged.
        description.setBehavior(ExpandableTextView.BEHAVIOR_CALLBACK);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone((ConstraintLayout) cardView.findViewById(ViewIds.document_post_layout));


    }

    /**
     * Sets all listeners
     */
    private void setListeners() {
        // EXPAND STATE LISTENER
        description.setOnExpandStateChangeListener((view, isExpanded) -> {
            onExpandStateChanged(view, isExpanded);
        });

        // Container clicks reach onClick, but only the "more documents" strip has a branch there,
        // so a container tap runs only super.onClick.
        attachmentsContainer.setOnClickListener(this);

        // ADDITIONAL ATTACHMENT VIEW TEXT CLICK LISTENER
        moreDocumentsLayout.setOnClickListener(this);
    }

    /**
     * Apply colors
     */
    private void applyColors() {

        // SET THEME COLORS
        description.setTextColor(ThemeColors.getInstance(description.getContext()).getTextDarkGrayColor());
        ColoriseUtil.coloriseShapeDrawable(moreDocumentsLayout, ThemeColors.getInstance(getContext()).getPrimaryColor(), ThemeColors.getInstance(getContext()).getPrimaryColor(), 1);
        ColoriseUtil.coloriseText(moreDocumentsText, ThemeColors.getInstance(moreDocumentsText.getContext()).getTextLightColor());
    }

    /**
     * Constructor
     *
     * @param context
     * @param attrs
     */
    public DocumentPostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Views must be inflated before applyColors and setListeners, because both dereference the
        // fields assigned in initViews.
        initViews();
        applyColors();
        // SET LISTENERS
        setListeners();
    }

    /**
     * Sets post
     *
     * @param post
     */
    public void setPost(Post post, boolean resetStates) {
        this.post = post;
        applyPinLayoutSize(findViewById(ViewIds.document_post_layout));
        // SETUP LIKE COMMENT VIEW
        refreshCommentLikeView();

        // Set up the context helper
        contextHelper.setTimeHidden(this.isSpotLight);
        // The helper gets the current post and reset flag on every bind, since a later bind can
        // put another post in this same view.
        contextHelper.setPost(post);
        contextHelper.refreshView(resetStates);

        // TEXT
        
        if (ObjectHelper.isEmpty(post.getText()) && (ObjectHelper.isEmpty(post.getRichText()) ||
                ObjectHelper.isEmpty(post.getRichText().getData()))) {
                // The text is hidden only when plain text is empty and rich text is absent or has
                // empty data. Either kind of text is enough to show it.
                description.setVisibility(View.GONE);
        } else {
            description.setVisibility(View.VISIBLE);
            description.setMaxCollapsedLines(2);
        }

        // Visibility above is set before bindAttachments runs, because bindAttachments reads it to
        // decide how many rows fit.
        bindFeedText(description);

        // ATTACHMENTS
        if (!post.getAttachments().isEmpty()) {
            // Sponsored posts that name an app show no attachment rows, even when attachments
            // exist.
            if (!ObjectHelper.isEmpty(post.getSponsoredData()) &&
                    !ObjectHelper.isEmpty(post.getSponsoredData().getAppName())) {
                attachmentsContainer.setVisibility(View.GONE);
                moreDocumentsLayout.setVisibility(View.GONE);
            } else {
                bindAttachments(post);
            }
        } else {
            attachmentsContainer.setVisibility(View.GONE);
            moreDocumentsLayout.setVisibility(View.GONE);
        }

        // SET LIKES AND LIKE STATE
        updateLikeCount(post);

        // SET COMMENT COUNT
        updateCommentCount(post);

        // on update language
        updateTranslationVisibility(post);

    }

    /**
     * Binds attachments to attachment UI units
     *
     * @param post post
     */
    private void bindAttachments(Post post) {
        // SHOW ATTACHMENT LAYOUT (CONTAINS APPROPRIATE VIEWS BASED ON INDEX COUNT)
        attachmentsContainer.setVisibility(View.VISIBLE);
        // remove all views  to handle duplicate add on refresh
        attachmentsContainer.removeAllViews();

        // DECLARE LAYOUT PARAMS
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        // ATTACHMENT COUNT
        int attachmentsAdded = 0;

        // MIN 0 - MAX 2 ATTACHMENTS
        for (int i = 0; i < post.getAttachments().size(); i++) {
            if (post.getAttachments().get(i) != null) {
                // The limit applies to list index, not rows added. With text visible only index 0
                // can show; otherwise only indices 0 and 1.
                if (((description.getVisibility() == View.VISIBLE) && (i > 0)) ||
                        (i > 1)) {
                    break;
                }

                attachmentsAdded += 1;

                // CREATE ATTACHMENT VIEW
                AttachmentView view = new AttachmentView(getContext());

                // BIND POST TO VIEW
                view.bind(post, post.getAttachments().get(i), i);

                // ADD VIEW TO LAYOUT
                attachmentsContainer.addView(view.getRootView(), layoutParams);
            }
        }

        // Example: 5 attachments with text visible gives 1 row and a strip for 4 more. When every
        // attachment gets a row, the strip is hidden.
        if (attachmentsAdded < post.getAttachments().size()) {
            // The remainder is passed twice: once to pick the plural form and once as the format
            // argument.
            moreDocumentsText.setText(getResources().getQuantityString(Plurals.more_documents,
                            post.getAttachments().size() - attachmentsAdded,
                            post.getAttachments().size() - attachmentsAdded));
            moreDocumentsLayout.setVisibility(VISIBLE);
        } else {
            moreDocumentsLayout.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // null checks for post
        if (post != null) {
            // Spotlight cards never open the full document view. super.onClick has already run for
            // every tap.
            if (!isSpotLight && view.equals(moreDocumentsLayout)) {
                // open the full document view with all attachments
                Bundle bundle = new Bundle();
                // The cast only holds if the attachments list is an ArrayList at runtime. Any
                // other List implementation throws ClassCastException here.
                bundle.putParcelableArrayList("documentList", (ArrayList<? extends Parcelable>) post.getAttachments());
                bundle.putParcelable("post", post);
                // getContext() must be the Activity itself. A wrapped context fails this cast.
                getFragmentUtils().loadFragmentWithTagForAdd((Activity) getContext(), FullDocumentViewFragment.class, bundle, true, true);
            }
        } else {
            // A null post is only logged, and nothing opens.
            SCLogsManager.getInstance().errorCaller("PostObject is null: ");
        }
    }

    /**
     * Callback to be invoked when expand state change occurs
     *
     * @param view          text view which states changed
     * @param isExpandState current expand state
     */
    private void onExpandStateChanged(TextView view, boolean isExpandState) {
        // Expanding and collapsing both open the post detail at position 0, so the expand flag is
        // not used.
        loadFeedDetailView(post, 0);
    }

}
