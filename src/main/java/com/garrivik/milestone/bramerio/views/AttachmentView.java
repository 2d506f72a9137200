/*
 * Renders one post attachment as a row showing a type icon, file name, size label and upload
 * progress, and opens the attachment in a matching viewer when tapped. bindAttachment fills the
 * row from an Attachment, then calls setProgressOnPost. That method chooses between a paused
 * label, a progress bar and the plain size label, and enables the tappable container only in the
 * finished state. A tap on the container reaches openAttachment, which dispatches by attachment
 * type and, for files, by MIME type or file name. The target is a document, PDF or full-screen
 * image fragment, or the video player activity.
 */
package com.garrivik.milestone.bramerio.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.garrivik.milestone.fragments.DocumentViewerFragment;
import com.garrivik.milestone.fragments.FullScreenImageFragment;
import com.garrivik.milestone.fragments.PDFViewFragment;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.media.video.player.VideoExoPlayerActivity;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.FullScreenImageDetails;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.FileUtils;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.views.custom.SCTextView;

import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.LayoutIds;
import res.StringRes;
import app.res.ViewIds;
import app.theme.ThemeColors;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AttachmentView extends LinearLayout implements View.OnClickListener {

    View rootView;


    String attachmentId;

    ImageView iconImage;

    RelativeLayout container;

    ImageView statusIcon;
    SCTextView titleText;
    ProgressBar progressBar;

    SCTextView sizeText;
    /**
     * Typeface the size label had right after inflation, kept so setProgressOnPost can undo the
     * medium typeface it applies to the paused label.
     */
    Typeface defaultSizeTypeface;

    /**
     * Set only by bindAttachment with a non-null value; openAttachment and openImageViewer read
     * it, so they need a prior bind.
     */
    Attachment attachment;
    View placeholderView;
    boolean highlighted;

    /**
     * Passed into FullScreenImageDetails when an image opens; set through setPost.
     */
    Post post;


    public AttachmentView(Context context) {
        super(context);
        initViews(context);
    }


    /**
     * Inflates the row layout without a parent and keeps references to its children. Both progress
     * indicators stay hidden until an upload state is known, and clicks from the status icon,
     * container and size label all go to onClick.
     */
    private void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(LayoutIds.attachment_view, null);
        container = rootView.findViewById(ViewIds.attachment_container);
        iconImage = rootView.findViewById(ViewIds.attachment_icon);
        statusIcon = rootView.findViewById(ViewIds.attachment_status_icon);
        titleText = rootView.findViewById(ViewIds.attachment_title);
        sizeText = rootView.findViewById(ViewIds.attachment_size);
        // Captured before any state change so setProgressOnPost has the original to restore.
        defaultSizeTypeface = sizeText.getTypeface();
        placeholderView = rootView.findViewById(ViewIds.attachment_placeholder);
        progressBar = rootView.findViewById(ViewIds.attachment_progress);
        progressBar.setVisibility(GONE);
        View inlineProgress = rootView.findViewById(ViewIds.attachment_inline_progress);
        inlineProgress.setVisibility(GONE);
        applyColors();
        statusIcon.setOnClickListener(this);
        statusIcon.setVisibility(VISIBLE);
        container.setOnClickListener(this);
        sizeText.setOnClickListener(this);
        // The container height is only known after the first layout pass, so the placeholder is
        // sized from inside this one-shot layout listener.
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so later layout passes, including the one requestLayout triggers
                // below, do not run this again.
                container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // match the placeholder view's height to the laid-out container
                placeholderView.getLayoutParams().height = container.getHeight();
                placeholderView.requestLayout();
            }
        });
    }

    /**
     * Gives the container a default/pressed selector and the theme's dark gray to title and size
     * text; setProgressOnPost later recolours these per upload state.
     */
    private void applyColors() {
        ColoriseUtil.coloriseViewSelector(container,
                ContextCompat.getColor(getContext(), ColorRes.selector_default),
                ContextCompat.getColor(getContext(), ColorRes.selector_pressed), 1);
        ColoriseUtil.coloriseText(titleText, ThemeColors.getInstance(getContext()).getTextDarkGrayColor());
        ColoriseUtil.coloriseText(sizeText, ThemeColors.getInstance(getContext()).getTextDarkGrayColor());
    }

    /**
     * Builds the full-screen image request for this single attachment. The URL list holds one
     * entry, so pos 0 is the only index that matches it, and both callers pass 0. attachView's
     * on-screen position and the attachment's stated dimensions go along as the starting bounds.
     */
    public void openImageViewer(View attachView, int pos) {
        List<String> attachmentUrls = new ArrayList<>();
        attachmentUrls.add(attachment.getImageLoadingUrl());
        int[] location = new int[2];

        // Get the x, y location and store it in the location[] array
        // location[0] = x, location[1] = y.
        attachView.getLocationOnScreen(location);
        FullScreenImageDetails fullScreenImageDetails = new FullScreenImageDetails();
        fullScreenImageDetails.setImageList(attachmentUrls);
        fullScreenImageDetails.setPosition(pos);
        fullScreenImageDetails.setPost(post);
        fullScreenImageDetails.setLeft(location[0]);
        fullScreenImageDetails.setTop(location[1]);
        // Width and height arrive as strings; a value that is not a plain integer makes parseInt
        // throw NumberFormatException, which nothing here catches.
        fullScreenImageDetails.setWidth(Integer.parseInt(attachment.getWidth()));
        fullScreenImageDetails.setHeight(Integer.parseInt(attachment.getHeight()));
        openFullScreenImage(fullScreenImageDetails);
    }

    /**
     * Adds FullScreenImageFragment through FragmentUtils, with the details under
     * fullScreenImageDetails and the position repeated under its own key. The cast requires this
     * view's context to be an Activity.
     */
    public void openFullScreenImage(FullScreenImageDetails fullScreenImageDetails) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("fullScreenImageDetails", fullScreenImageDetails);
        bundle.putInt("position", fullScreenImageDetails.getPosition());
        FragmentUtils.getInstance().loadFragmentWithTagForAdd((Activity) getContext(), FullScreenImageFragment.class, bundle, true, false);
    }

    /**
     * Dispatches on attachment type, ignoring case: file, image and video each have a path, and
     * any other type does nothing. File checks run in a fixed order, so a file that passes
     * checkForMimeType goes to the document viewer even if a later check would also match. Only a
     * file that matches none of them gets the unsupported toast.
     */
    public void openAttachment() {
        if (attachment.getAttachmentType().equalsIgnoreCase("file")) {
            // Only this File's name is used, as the viewer title; since it is built from the URL
            // string, the title is the part after the last separator.
            File file = new File(attachment.getAttachmentUrl());
            if (FileUtils.getInstance().checkForMimeType(attachment.getMimeType())) {
                // A previewable document above FileUtils' maximum preview size gets a toast
                // instead of the viewer.
                if (FileUtils.getInstance().isGreaterThanMaxPreviewSize(attachment.getSize())) {
                    Toast.makeText(getContext(), getContext().getString(StringRes.file_too_large_to_preview), Toast.LENGTH_SHORT).show();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", file.getName());
                    bundle.putString("url", attachment.getAttachmentUrl());
                    bundle.putString("uri", attachment.getDocumentUri());
                    bundle.putParcelable("attachment", attachment);
                    FragmentUtils.getInstance().loadFragmentWithTagForAdd((Activity) getContext(), DocumentViewerFragment.class, bundle, true, true);
                }
            } else if (FileUtils.getInstance().isPdf(attachment.getMimeType())) {
                Bundle bundle = new Bundle();
                bundle.putString("title", file.getName());
                bundle.putString("url", attachment.getAttachmentUrl());
                bundle.putString("uri", attachment.getDocumentUri());
                bundle.putParcelable("attachment", attachment);
                FragmentUtils.getInstance().loadFragmentWithTagForAdd((Activity) getContext(), PDFViewFragment.class, bundle, true, true);
            } else if (FileUtils.getInstance().isValidImageFile(attachment.getAttachmentUrl())) {
                openImageViewer(container, 0);
            } else if (FileUtils.getInstance().isValidVideoFile(attachment.getAttachmentUrl())) {
                ((Activity) getContext()).getIntent().putExtra("skipBackgroundCheck", true);
                // Plays the file in VideoExoPlayerActivity with its URL and snapshot thumbnail;
                // the preceding line marks the host activity's own intent with skipBackgroundCheck
                // set to true.
                Intent intent = new Intent(getContext(), VideoExoPlayerActivity.class);
                intent.putExtra("video_url", attachment.getAttachmentUrl());
                intent.putExtra("video_thumb_url", attachment.getSnapShotLoadingUrl());

                getContext().startActivity(intent);
            } else if (FileUtils.getInstance().isAudio(attachment.getMimeType())) {
                ((Activity) getContext()).getIntent().putExtra("skipBackgroundCheck", true);
                // Audio reuses the video player activity, told apart by is_audio set to true; the
                // snapshot URL is still passed as the thumbnail.
                Intent intent = new Intent(getContext(), VideoExoPlayerActivity.class);
                intent.putExtra("video_url", attachment.getAttachmentUrl());
                intent.putExtra("is_audio", true);
                intent.putExtra("video_thumb_url", attachment.getSnapShotLoadingUrl());

                getContext().startActivity(intent);
            } else {
                // Reached for files matched by none of the checks above.
                Toast.makeText(getContext(), getContext().getString(StringRes.unsupported_file), Toast.LENGTH_SHORT).show();
            }

        } else if (attachment.getAttachmentType().equalsIgnoreCase("image")) {
            // Image-type attachments skip the file checks and open straight in the full-screen
            // viewer, anchored to the container.
            openImageViewer(container, 0);
        } else if (attachment.getAttachmentType().equalsIgnoreCase("video")) {
            ((Activity) getContext()).getIntent().putExtra("skipBackgroundCheck", true);
            // Video-type attachments launch the player the same way as video files, without the
            // is_audio flag.
            Intent intent = new Intent(getContext(), VideoExoPlayerActivity.class);
            intent.putExtra("video_url", attachment.getAttachmentUrl());
            intent.putExtra("video_thumb_url", attachment.getSnapShotLoadingUrl());
            getContext().startActivity(intent);
        }
    }


    /**
     * Fills the row for one attachment and stores commentPosition as the container's tag. A null
     * attachment leaves the view untouched. Any exception is logged, leaving the row filled only
     * up to the failing step.
     */
    public void bindAttachment(Attachment attachment, int commentPosition) {
        try {
            if (attachment != null) {
                this.attachment = attachment;
                File file = new File(attachment.getAttachmentUrl());
                titleText.setText(file.getName());
                // A missing size, or the literal "0 KB", falls back to the local file length in
                // whole kilobytes. For example, 1500 bytes gives 1, while 900 bytes gives 0, in
                // which case the label is not set and keeps whatever text it had.
                if (attachment.getSize() != null && !attachment.getSize().equalsIgnoreCase("0 KB"))
                    sizeText.setText(attachment.getSize());
                else {
                    long sizeInKB = file.length() / 1024;
                    if(sizeInKB > 0)
                        sizeText.setText(String.format(sizeText.getContext().getString(StringRes.file_size_kb), sizeInKB));
                }

                container.setTag(commentPosition);
                statusIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableRes.ic_attachment_status, null));
                statusIcon.setVisibility(VISIBLE);
                // The progress bar is made visible here, and setProgressOnPost then decides its
                // final visibility, so that call must come after.
                progressBar.setVisibility(VISIBLE);
                setProgressOnPost(attachment);
                attachmentId = attachment.getAttachmentId();
                // Expects the placeholder background to be a LayerDrawable with a GradientDrawable
                // layer under placeholder_shape; any other drawable makes a cast throw, which the
                // catch logs. The shape is tinted with the document icon colour and handed to
                // setDocumentIcon together with the icon view.
                LayerDrawable background = (LayerDrawable) placeholderView.getBackground();
                GradientDrawable shapeDrawable = (GradientDrawable) background.findDrawableByLayerId(ViewIds.placeholder_shape);
                shapeDrawable.setColor(ContextCompat.getColor(getContext(), ColorRes.document_icon_background));

                FileUtils.getInstance().setDocumentIcon(iconImage, attachment, shapeDrawable);
            }

        } catch (Exception e) {
            SCLogsManager.getInstance().warnThrowable(e);
        }
    }

    /**
     * Only the container opens the attachment; clicks from the status icon and size label also
     * arrive here but match nothing. While setProgressOnPost keeps the container disabled, Android
     * does not deliver its taps.
     */
    @Override
    public void onClick(View view) {
        if (view.equals(container)) {
            openAttachment();
        }
    }

    /**
     * Method to set the upload progress on attachment view.
     * If attachment is paused, shows the paused message
     * Else shows progress bar with current percentage
     */
    protected void setProgressOnPost(Attachment attachment) {
        // Paused and not yet uploaded shows the paused label with the primary colour and disables
        // the container. The other branches restore the default size typeface and colour.
        if (attachment.isPaused() && !attachment.isUploaded()) {
            progressBar.setVisibility(GONE);
            sizeText.setVisibility(VISIBLE);
            sizeText.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            ColoriseUtil.coloriseText(sizeText, ThemeColors.getInstance(sizeText.getContext()).getPrimaryColor());
            ColoriseUtil.coloriseText(titleText, ContextCompat.getColor(titleText.getContext(), ColorRes.paused_title));
            sizeText.setText(StringRes.upload_paused);
            container.setEnabled(false);
        } else {
            // A paused attachment that is already uploaded also takes this path and gets the
            // normal states.
            ColoriseUtil.coloriseText(titleText, ThemeColors.getInstance(getContext()).getTextDarkGrayColor());
            sizeText.setTypeface(defaultSizeTypeface);
            ColoriseUtil.coloriseText(sizeText, ThemeColors.getInstance(getContext()).getTextDarkGrayColor());
            // Finished means at least 100 percent and also uploaded. 100 percent without the
            // uploaded flag falls into the next branch and still shows a full determinate bar.
            if (attachment.getUploadPercent() >= 100 && attachment.isUploaded()) {
                progressBar.setVisibility(GONE);
                sizeText.setVisibility(VISIBLE);
                container.setEnabled(true);
            } else if (attachment.getUploadPercent() >= 90) {
                progressBar.setIndeterminate(false);
                progressBar.getProgressDrawable().setColorFilter(ThemeColors.getInstance(getContext()).getPrimaryColor(), PorterDuff.Mode.SRC_IN);
                progressBar.setProgress(attachment.getUploadPercent());
                progressBar.setVisibility(VISIBLE);
                sizeText.setVisibility(GONE);
                container.setEnabled(false);
            } else if (attachment.getUploadPercent() >= 2 && attachment.getUploadPercent() <= 90) {
                progressBar.setIndeterminate(false);
                progressBar.getProgressDrawable().setColorFilter(ThemeColors.getInstance(getContext()).getPrimaryColor(), PorterDuff.Mode.SRC_IN);
                progressBar.setProgress(attachment.getUploadPercent());
                progressBar.setVisibility(VISIBLE);
                sizeText.setVisibility(GONE);
                container.setEnabled(false);
            } else {
                // Below 2 percent, including 0 and negative values, the bar switches to
                // indeterminate in the primary colour.
                progressBar.getIndeterminateDrawable().setColorFilter(ThemeColors.getInstance(getContext()).getPrimaryColor(), PorterDuff.Mode.SRC_IN);
                progressBar.setIndeterminate(true);
                progressBar.setVisibility(VISIBLE);
                sizeText.setVisibility(GONE);
                container.setEnabled(false);
            }
        }
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    /**
     * Returns the rootView field, which is the inflated row unless setRootView replaced it, in
     * place of the framework's top of the view hierarchy.
     */
    @Override
    public View getRootView() {
        return rootView;
    }

    public void setPost(Post post) {
        this.post = post;
    }
    public void setRootView(View rootView) {
        this.rootView = rootView;
    }
}
