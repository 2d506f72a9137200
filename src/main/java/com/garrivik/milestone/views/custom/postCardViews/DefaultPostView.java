/*
 * Renders a post card for a post that is not yet in sync, showing its text, a header menu and at
 * most two attachment previews with a counter for the rest. bindPost8 is the entry point: it
 * stores the post in post3, binds the header helper and the text, builds the attachment row
 * through showAttachments, adjusts layout rules, then calls updateUploadState, which builds the
 * attachment row again. The attachments field keeps the full list from the last build, so a tap on
 * the counter can open every document, and post3 is the post the description callback opens.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrivik.milestone.fragments.FullDocumentViewFragment;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.views.AttachmentItemView;
import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.garrivik.milestone.views.custom.SCTextView;

import app.res.DimenRes;
import app.res.DrawableRes;
import app.res.LayoutIds;
import app.res.Plurals;
import app.res.ViewIds;

import java.util.ArrayList;
import java.util.List;

import app.feed.header.FeedHeaderView;

/**
 * Post card for a post that is not in sync yet, showing up to two of its attachments.
 */
public class DefaultPostView extends BasePostCardView {

    /**
     * Root returned by inflating the card layout into this view; the description view is looked up
     * through it.
     */
    View contentView;
    public LinearLayout attachmentsContainer;
    public ExpandableTextView descriptionView;
    public View metaContainer;
    public Post post3;
    /**
     * Full attachment list from the last showAttachments call, including entries beyond the two
     * shown; it stays null until that method first runs.
     */
    List<Attachment> attachments = null;
    RelativeLayout moreAttachmentsLayout;
    SCTextView moreAttachmentsText;
    /**
     * The layout must be inflated before any lookup below, since each findViewById searches the
     * inflated children. Clicks on the card body, the attachment row and the counter all go to
     * onClick.
     */
    public DefaultPostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateContent();
        attachmentsContainer = findViewById(ViewIds.attachmentContainer);
        tooltipLayout = findViewById(ViewIds.toolTipLayout);
        descriptionView = contentView.findViewById(ViewIds.descriptionText);
        descriptionView.setBehavior(ExpandableTextView.BEHAVIOR_CALLBACK);
        descriptionView.setOnExpandStateChangeListener(this::onDescriptionExpandChanged);
        descriptionView.setTextColor(getAppTheme().getTextDarkColor());
        metaContainer = findViewById(ViewIds.metaContainer);
        postLayout = findViewById(ViewIds.postLayout);
        moreAttachmentsLayout = findViewById(ViewIds.moreAttachmentsLayout);
        // The counter badge is tinted with the theme primary color and stays hidden until
        // showAttachments finds more than two attachments.
        ColoriseUtil.coloriseShapeDrawable(moreAttachmentsLayout, getAppTheme().getPrimaryColor(), getAppTheme().getPrimaryColor(), 1);
        moreAttachmentsLayout.setVisibility(GONE);
        moreAttachmentsText = findViewById(ViewIds.moreAttachmentsText);
        // Display width minus twice the pixel size of 16dp; for example, a 1080px display where
        // 16dp is 48px gives 984.
        reactionType = DisplayUtils.getInstance().getDisplayWidth() - (DisplayUtils.getInstance().convertDpToPixel(16) * 2);
        postLayout.setOnClickListener(this);
        attachmentsContainer.setOnClickListener(this);
        moreAttachmentsLayout.setOnClickListener(this);
        ColoriseUtil.coloriseText(moreAttachmentsText, getAppTheme().getTextLightColor());
    }

    /**
     * Inflates the card layout with this view as parent, lets the base class bind its shared
     * views, then creates the header helper over the same inflated tree.
     */
    private void inflateContent() {
        contentView = LayoutInflater.from(getContext()).inflate(LayoutIds.defaultPost, this);
        this.initViews(contentView, getContext());
        menuHelper = new FeedHeaderView(getContext());
        menuHelper.bindViews(contentView);
    }

    @Override
    public void updateUploadState(Post postObject) {
        super.updateUploadState(postObject);
        showAttachments(postObject);
    }

    /**
     * Null or empty attachments become a new empty list with a warning, so the code below never
     * sees null. With more than two attachments the counter shows the rest, so five attachments
     * give the plural string for 3. The row is cleared before views are added, so repeated calls,
     * such as the two made during bindPost8, do not duplicate previews.
     */
    public void showAttachments(Post postObject) {

        if (postObject.getAttachments() != null && postObject.getAttachments().size() > 0) {
            attachments = postObject.getAttachments();
        } else {
            attachments = new ArrayList<>();
            SCLogsManager.getInstance().warnCaller("PostObject attachment is null: ");
        }
        if (attachments.size() > 2) {
            moreAttachmentsText.setText(getResources()
                    .getQuantityString(Plurals.moreAttachments,
                            attachments.size() - 2, attachments.size() - 2));
            moreAttachmentsLayout.setVisibility(VISIBLE);
        } else {
            moreAttachmentsLayout.setVisibility(GONE);
        }

        attachmentsContainer.setVisibility(VISIBLE);
        attachmentsContainer.removeAllViews();

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        AttachmentItemView attachmentItemView;
        // Only non-null entries are added, and the loop stops at the first non-null entry whose
        // index is above 1, so at most indices 0 and 1 are shown; null entries still count toward
        // the counter.
        for (int i = 0; i < attachments.size(); i++) {
            if (attachments.get(i) != null) {
                if (i > 1) {
                    break;
                }
                attachmentItemView = new AttachmentItemView(getContext());
                attachmentItemView.bind(postObject, attachments.get(i), i, null);
                // The row's tag is overwritten on each pass and ends up holding the index of the
                // last added preview.
                attachmentsContainer.setTag(i);
                attachmentsContainer.addView(attachmentItemView.getRootView(), layoutParams);
            }
        }
    }


    /**
     * Passes all attachments and post3 to the full document screen. The cast requires the list to
     * be an ArrayList at runtime, and the context must be an Activity.
     */
    public void openDocumentList(List<Attachment> postAttachmentsList) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("documentList", (ArrayList<? extends Parcelable>) postAttachmentsList);
        bundle.putParcelable("post", post3);
        getFragmentUtils().loadFragmentWithTagForAdd((Activity) getContext(),
                FullDocumentViewFragment.class, bundle, true, true);
    }

    /**
     * The base binding and header setup run before the try block, so their failures are not caught
     * here; any exception inside the block is logged and ends the bind.
     */
    public void bindPost8(Post postObject, boolean isBookMark) {
        setPostInfo(postObject);
        bindPost(postObject, isBookMark);
        menuHelper.setPost(postObject);
        try {
            this.post3 = postObject;
            menuHelper.updateProfileImageVisibility();
            menuHelper.bind();
            post3 = postObject;
            if (postObject != null) {
                // Bind attachments if PostObject is not null

                showAttachments(postObject);
                // Posts with a user and a type other than SPONSORED get horizontal margins on the
                // meta area and the card background; the cast requires metaContainer to sit in a
                // FrameLayout.
                if (postObject.getUser() != null && postObject.getType() != null &&
                        !postObject.getType().equalsIgnoreCase("SPONSORED")) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) metaContainer.getLayoutParams();
                    layoutParams.leftMargin = (int) getResources().getDimension(DimenRes.postHorizontalMargin);
                    layoutParams.rightMargin = (int) getResources().getDimension(DimenRes.postHorizontalMargin);
                    metaContainer.setLayoutParams(layoutParams);
                    postLayout.setBackgroundResource(DrawableRes.postBackground);
                }
                bindPostText(descriptionView);
                // Places the translation area below the more-attachments counter and the comment
                // view below the reaction row; requestLayout makes the new rules take effect.
                RelativeLayout.LayoutParams viewParams = (RelativeLayout.LayoutParams) translationLayout.getLayoutParams();
                viewParams.addRule(RelativeLayout.BELOW, ViewIds.moreAttachmentsLayout);
                translationLayout.requestLayout();
                RelativeLayout.LayoutParams commentParams = (RelativeLayout.LayoutParams) commentView.getLayoutParams();
                commentParams.addRule(RelativeLayout.BELOW, ViewIds.reactionLayout);
                commentView.requestLayout();

                // The description is made visible only when its text is not blank; this method
                // never hides it.
                if(!descriptionView.getText().toString().trim().isEmpty()) {
                    descriptionView.setVisibility(VISIBLE);
                }
            } else {
                SCLogsManager.getInstance().errorCaller("PostObject is null: ");
            }
            // Runs even when postObject is null; a failure here is caught and logged like any
            // other in the block.
            updateUploadState(postObject);
        } catch (Exception e) {
            SCLogsManager.getInstance().errorThrowable(e);
        }
    }

    /**
     * Used by PostContainerView.releaseViews; the 999-line limit is applied only when the
     * description view exists.
     */
    public void collapseDescription() {
        if (descriptionView != null) {
            descriptionView.setMaxCollapsedLines(999);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles every click first; only the counter badge also opens the document
        // list, which holds every attachment, not just the two shown.
        super.onClick(v);
        if (v.equals(moreAttachmentsLayout)) {
            openDocumentList(attachments);
        }
    }

    /**
     * Registered together with the callback behavior in the constructor; every state change,
     * expanded or not, opens the feed detail for post3 with 0.
     */
    private void onDescriptionExpandChanged(TextView textView, boolean isExpanded) {
        openFeedDetail(post3, 0);
    }
}
