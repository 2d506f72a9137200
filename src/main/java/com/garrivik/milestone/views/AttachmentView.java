/*
 * Shows one post attachment as a row with a type icon, name and size, and turns taps into the
 * matching action: a download that then opens the saved file, a full-screen image gallery, or the
 * video player activity. bind must run before any click, because it stores the post and attachment
 * that onClick, startDownload and openImagePreview read. The layout is inflated on its own and
 * handed out through the getRootView override, which is also the view every Snackbar here is made
 * on. Clicks do nothing while AppSettings reports chat selection mode.
 */
package com.garrivik.milestone.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.snackbar.Snackbar;
import com.garrivik.milestone.fragments.FullScreenImageFragment;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.media.video.player.VideoExoPlayerActivity;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.FullScreenImageDetails;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.permision.utils.PermissionUtils;
import com.garrivik.milestone.utils.BuildUtils;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.FileUtils;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.download.DownloadFileTask;
import com.garrivik.milestone.utils.download.DownloadFileTaskNewAPi;
import com.garrivik.milestone.views.custom.SCTextView;

import app.prefs.AppSettings;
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
    private View rootView;
    private View iconFrame;
    private ImageView thumbnail;
    private SCTextView fileNameText;
    private SCTextView fileSizeText;
    /**
     * Post passed to bind; openImagePreview accepts null, but the image branches of onClick call
     * post.getAttachments() directly.
     */
    private Post post;
    private ImageView downloadButton;
    /**
     * Set by bind and null until then; every click path dereferences it.
     */
    private Attachment attachment;
    private ConstraintLayout contentLayout;

    public AttachmentView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Inflated with a null parent, so the result is held in rootView and reached through
     * getRootView rather than through this layout's children.
     */
    private void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(LayoutIds.attachment_view, null);
        iconFrame = rootView.findViewById(ViewIds.attachment_icon_frame);
        thumbnail = rootView.findViewById(ViewIds.attachment_thumbnail);
        fileNameText = rootView.findViewById(ViewIds.attachment_file_name);
        fileSizeText = rootView.findViewById(ViewIds.attachment_file_size);
        downloadButton = rootView.findViewById(ViewIds.attachment_download);
        contentLayout = rootView.findViewById(ViewIds.attachment_content);
        // The download button's visibility is set once here from the memory cache flag; bind does
        // not revisit it, so a change in the flag only shows on views created afterwards.
        downloadButton.setVisibility(CyroToUtilsMemoryCache.getInstanceSafe().isAttachmentDownloadAllowed() ? VISIBLE : GONE);
        applyColors();
        setupListeners();
    }

    private void setupListeners() {
        // The frame height can only be copied once the first layout pass has measured the
        // thumbnail; the listener removes itself so later layout passes do not resize the frame
        // again.
        thumbnail.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        thumbnail.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        iconFrame.getLayoutParams().height = thumbnail.getHeight();
                        // requestLayout is needed because changing the params object in place does
                        // not schedule a new measure.
                        iconFrame.requestLayout();
                    }
                });
        downloadButton.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
    }

    /**
     * Downloads only when the storage permission check passes and the URL parses to an http or
     * https scheme in any case; a local path or any other scheme returns without a message. With
     * no network only the connection Snackbar shows. On API 29 and above the task reports a Uri,
     * below it a file path, and each result goes to its own opener.
     */
    @SuppressLint("UnsafeOptInUsageWarning")
    private void startDownload() {

        if (PermissionUtils.getInstance().checkStoragePermission(getContext())) {
            Uri uri = Uri.parse(attachment.getAttachmentUrl());
            if (uri.getScheme() != null && (uri.getScheme().equalsIgnoreCase("http") || uri.getScheme().equalsIgnoreCase("https"))) {
                if (NetworkUtils.getInstance().isNetworkConnected()) {
                    // The name in this message and the name handed to the download task both come
                    // from FileUtils.getFileName, so they match.
                    Snackbar snackbar = Snackbar.make(getRootView(), getContext().getString(StringRes.downloading_file, FileUtils.getInstance().getFileName(attachment)), Snackbar.LENGTH_SHORT);
                    snackbar.setAnchorView(ViewIds.snackbar_anchor);
                    snackbar.show();
                    if (BuildUtils.getInstance().is29AndAbove()) {
                        new DownloadFileTaskNewAPi(getContext(), attachment.getAttachmentUrl(), FileUtils.getInstance().getFileName(attachment), uri1 -> openDownloadedUri(uri1)).execute();
                    } else {
                        new DownloadFileTask(getContext(), attachment.getAttachmentUrl(), FileUtils.getInstance().getFileName(attachment),
                                s -> {
                                    openDownloadedFile(s);
                                }).execute();
                    }
                } else {
                    Snackbar.make(getRootView(), "Please check your internet connection", Snackbar.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Builds an ACTION_VIEW intent that FileUtils.openFile fills from the Uri; resolveActivity
     * checks that an installed app can handle it, because startActivity with no handler throws
     * ActivityNotFoundException.
     */
    private void openDownloadedUri(Uri downloadedUri) {
        if (getContext() != null) {
            Intent i = new Intent();
            i.setAction(android.content.Intent.ACTION_VIEW);
            FileUtils.getInstance().openFile(downloadedUri, i);
            if (i.resolveActivity(getContext().getPackageManager()) != null) {
                getContext().startActivity(i);
            } else {
                Snackbar snackbar = Snackbar.make(getRootView(), getContext().getString(StringRes.no_app_to_open_file, attachment.getFileName()), Snackbar.LENGTH_SHORT);
                snackbar.setAnchorView(ViewIds.snackbar_anchor);
                snackbar.show();
            }
        }
    }

    /**
     * Same flow as openDownloadedUri for the pre-API-29 task, whose result is a filesystem path
     * wrapped in a File before FileUtils.openFile fills the intent.
     */
    private void openDownloadedFile(String filePath) {
        if (getContext() != null) {
            Intent i = new Intent();
            i.setAction(android.content.Intent.ACTION_VIEW);
            FileUtils.getInstance().openFile(new File(filePath), i);
            if (i.resolveActivity(getContext().getPackageManager()) != null) {
                getContext().startActivity(i);
            } else {
                Snackbar snackbar = Snackbar.make(getRootView(), getContext().getString(StringRes.no_app_to_open_file, attachment.getFileName()), Snackbar.LENGTH_SHORT);
                snackbar.setAnchorView(ViewIds.snackbar_anchor);
                snackbar.show();
            }
        }
    }

    /**
     * Tints the container selector with the default and pressed colors from resources, then both
     * text fields with the theme's dark gray.
     */
    private void applyColors() {
        ColoriseUtil.coloriseViewSelector(rootView.findViewById(ViewIds.attachment_container),
                getResources().getColor(ColorRes.attachment_selector_default),
                getResources().getColor(ColorRes.attachment_selector_pressed),
                1);
        ColoriseUtil.coloriseText(fileNameText, ThemeColors.getInstance(getContext()).getTextDarkGrayColor());
        ColoriseUtil.coloriseText(fileSizeText, ThemeColors.getInstance(getContext()).getTextDarkGrayColor());
    }

    /**
     * Returns the inflated attachment layout instead of the window's topmost view that
     * View.getRootView normally returns.
     */
    @Override
    public View getRootView() {
        return rootView;
    }

    /**
     * Builds the gallery from only the image attachments, matched by MIME type or by URL path, and
     * maps the tapped attachment to its index in that filtered list. Example: attachments
     * [report.pdf, a.jpg, b.png] with b.png tapped give imageList [a, b] and position 1. The
     * thumbnail's on-screen left, top, width and height are stored in the details too.
     */
    public void openImagePreview(View thumbnailView, List<Attachment> attachmentsList, Attachment attachment) {

        List<String> imageList = new ArrayList<>();
        List<Attachment> attachments = new ArrayList<>();
        for (Attachment attachment1 : attachmentsList) {
            if (FileUtils.getInstance().isImage(attachment1.getMimeType()) ||
                    FileUtils.getInstance().isImagePath(attachment1.getAttachmentUrl())) {
                imageList.add(attachment1.getImageLoadingUrl());
                attachments.add(attachment1);
            }
        }
        int position = 0;
        boolean found = false;

        for (Attachment attachment1 : attachments) {
            // Matching uses Attachment.equals, so the position depends on how that class defines
            // equality.
            if (attachment1.equals(attachment)) {
                found = true;
                break;
            }
            position++;
        }
        // an attachment that is not among the images opens the first one
        if (!found)
            position = 0;

        // create the int array to store the location of the image to be zoomed
        final int[] location = new int[2];
        thumbnailView.getLocationOnScreen(location);

        FullScreenImageDetails imageDetails = new FullScreenImageDetails();
        imageDetails.setImageList(imageList);
        imageDetails.setPosition(position);
        imageDetails.setLeft(location[0]);
        imageDetails.setTop(location[1]);
        imageDetails.setWidth(thumbnailView.getWidth());
        imageDetails.setHeight(thumbnailView.getHeight());

        // The filtered list replaces the post's image attachments in place, so the caller's Post
        // object is changed as well.
        if (post != null) {
            post.setImageAttachments(attachments);
            imageDetails.setPost(post);
        }
        openFullScreenImage(imageDetails);
    }

    /**
     * The details go in as a Parcelable and their position again as a separate int under
     * "position". The context is cast to Activity, so this view must be created with an Activity
     * context.
     */
    public void openFullScreenImage(FullScreenImageDetails imageDetails) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("fullScreenImageDetails", imageDetails);
        bundle.putInt("position", imageDetails.getPosition());
        FragmentUtils.getInstance().loadFragmentWithTagForAdd((Activity) getContext(),
                FullScreenImageFragment.class,
                bundle,
                true, false);
    }

    /**
     * A null attachment leaves the view and its stored post and attachment untouched. The name
     * falls back to the last path segment of the attachment URL. A size of exactly "0 KB" in any
     * case is replaced by the length of a local file at that URL in whole kilobytes: 1536 bytes
     * give 1, while a file under 1024 bytes or a missing file gives 0 and the size text is not
     * set.
     */
    public void bind(Post post, Attachment attachment, int position) {
        if (attachment != null) {
            this.post = post;
            this.attachment = attachment;
            File file = new File(attachment.getAttachmentUrl());
            String attachmentName = !ObjectHelper.isEmpty(attachment.getFileName()) ? attachment.getFileName() : file.getName();
            fileNameText.setText(attachmentName);
            if (!attachment.getSize().equalsIgnoreCase("0 KB")) {
                fileSizeText.setText(attachment.getSize());
            } else {
                long length = file.length();
                length = length / 1024;
                if (length > 0L) {
                    fileSizeText.setText(String.format(fileSizeText.getContext().getString(StringRes.file_size_kb), length));
                }
            }
            thumbnail.setTag(position);
            downloadButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableRes.ic_download, null));
            // The frame background must be a LayerDrawable with a GradientDrawable layer under
            // icon_background_shape, or these casts throw. The shape is reset to the default icon
            // background color on every bind before setDocumentIcon receives it along with the
            // thumbnail.
            LayerDrawable layerDrawable = (LayerDrawable) iconFrame.getBackground();
            GradientDrawable shape = (GradientDrawable) layerDrawable.findDrawableByLayerId(ViewIds.icon_background_shape);
            //noinspection deprecation
            shape.setColor(getResources().getColor(ColorRes.attachment_icon_background));
            FileUtils.getInstance().setDocumentIcon(thumbnail, attachment, shape);
        }
    }

    @Override
    public void onClick(View v) {
        if (!AppSettings.isChatSelectionMode()) {
            if (v.equals(contentLayout)) {
                // For type "file" the order of checks picks the action: types accepted by
                // checkForMimeType download unless over the preview size limit, PDFs always
                // download, then image and video are judged by URL, audio by MIME type, and
                // anything else gets a toast. A type accepted by checkForMimeType never reaches
                // the later checks.
                if (attachment.getAttachmentType().equalsIgnoreCase("file")) {
                    File file = new File(attachment.getAttachmentUrl());
                    if (FileUtils.getInstance().checkForMimeType(attachment.getMimeType())) {
                        if (FileUtils.getInstance().isGreaterThanMaxPreviewSize(attachment.getSize())) {
                            Toast.makeText(getContext(), getContext().getString(StringRes.file_too_large_to_preview), Toast.LENGTH_SHORT).show();
                        } else {
                            startDownload();
                        }
                    } else if (FileUtils.getInstance().isPdf(attachment.getMimeType())) {
                        startDownload();
                    } else if (FileUtils.getInstance().isValidImageFile(attachment.getAttachmentUrl())) {
                        openImagePreview(contentLayout, post.getAttachments(), attachment);
                    } else if (FileUtils.getInstance().isValidVideoFile(attachment.getAttachmentUrl())) {
                        ((Activity) getContext()).getIntent().putExtra("skipBackgroundCheck", true);
                        Intent player = new Intent(getContext(), VideoExoPlayerActivity.class);
                        player.putExtra("video_url", attachment.getAttachmentUrl());
                        player.putExtra("video_thumb_url", attachment.getSnapShotLoadingUrl());
                        getContext().startActivity(player);
                    } else if (FileUtils.getInstance().isAudio(attachment.getMimeType())) {
                        ((Activity) getContext()).getIntent().putExtra("skipBackgroundCheck", true);
                        Intent player = new Intent(getContext(), VideoExoPlayerActivity.class);
                        player.putExtra("video_url", attachment.getAttachmentUrl());
                        // Audio uses the same player activity; the only extra difference from the
                        // video branch is is_audio.
                        player.putExtra("is_audio", true);
                        player.putExtra("video_thumb_url", attachment.getSnapShotLoadingUrl());
                        getContext().startActivity(player);
                    } else {
                        Toast.makeText(getContext(), getContext().getString(StringRes.unsupported_file_type), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // For other types, "image" opens the gallery and "video" the player; any other
                    // value does nothing.
                    if (attachment.getAttachmentType().equalsIgnoreCase("image")) {
                        openImagePreview(contentLayout, post.getAttachments(), attachment);
                    } else if (attachment.getAttachmentType().equalsIgnoreCase("video")) {
                        ((Activity) getContext()).getIntent().putExtra("skipBackgroundCheck", true);
                        Intent player = new Intent(getContext(), VideoExoPlayerActivity.class);
                        player.putExtra("video_url", attachment.getAttachmentUrl());
                        player.putExtra("video_thumb_url", attachment.getSnapShotLoadingUrl());
                        getContext().startActivity(player);
                    }
                }
            } else if (v.equals(downloadButton)) {
                startDownload();
            }
        }
    }
}
