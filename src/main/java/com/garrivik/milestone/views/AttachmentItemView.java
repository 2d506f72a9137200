/*
 * A list-row view that shows one attachment of a post or chat (its name, size and a document icon)
 * and acts on taps. bind must run before any tap, because onClick and downloadFile read the
 * attachment, post and chat list it stores. A tap on the row is routed by attachment type and MIME
 * type. Documents and PDFs go through downloadFile, images open a full-screen viewer through
 * openImageViewer and showFullScreenImage, and video or audio start the player activity. Finished
 * downloads end in openUri or openPath, which hand the file to an app that can view it; nothing
 * reacts to taps while chat selection mode is on.
 */
package com.garrivik.milestone.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.snackbar.Snackbar;
import com.garrivik.milestone.fragments.FullScreenImageFragment;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.media.video.player.VideoExoPlayerActivity;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Chats;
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

import app.events.EmptyMarkerEvent;
import app.events.SharedComponentHolder;
import app.prefs.AppSettings;
import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.LayoutIds;
import app.res.ResourceIdsL;
import app.res.ViewIds;
import app.theme.ThemeColors;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Content comes from a separately inflated layout kept in rootView, and getRootView is overridden
 * to return it, so every snackbar here is made on that tree.
 */
public class AttachmentItemView extends LinearLayout implements View.OnClickListener {


    /**
     * Static, so it is shared by all instances and reassigned from each new instance's context in
     * initViews.
     */
    private static NotificationManager notificationManager;
    View rootView;
    RelativeLayout container;
    SCTextView nameText;
    SCTextView sizeText;
    ImageView iconImage;
    ImageView downloadButton;
    View overlay;
    Context context;
    /**
     * Set only by bind when given a non-null attachment; onClick and downloadFile dereference it,
     * so a tap before bind would fail.
     */
    Attachment attachment;
    ProgressBar progressBar;
    Post post;

    /**
     * A private copy of the list passed to bind, cleared and refilled on each bind so later
     * changes to the caller's list do not reach this view.
     */
    List<Chats> chats = new ArrayList<>();
    /**
     * Filled only by getAllChatAttachments, in the same order as the attachments it returns;
     * openImageViewer's chat branch reads whatever the last such call left here.
     */
    List<Chats> imageChats = new ArrayList<>();

    /**
     * Children are inflated and wired here, so container, overlay and the other view fields are
     * non-null before bind is called.
     */
    public AttachmentItemView(Context context) {
        super(context);
        this.context = context;
        initViews(context);
    }

    /**
     * Returns silently when storage permission is missing; the permission check runs before the
     * URL is even parsed.
     */
    @SuppressLint("UnsafeOptInUsageWarning")
    private void downloadFile() {
        // First check for media permission then proceed
        if (PermissionUtils.getInstance().checkStoragePermission(getContext())) {
            //1. Do not allow non http or https connections
            Uri uri = Uri.parse(attachment.getAttachmentUrl());
            if (uri.getScheme() == null || !(uri.getScheme().equalsIgnoreCase("http") || uri.getScheme().equalsIgnoreCase("https"))) {
                return;
            }

            // Offline shows a fixed connection message; online shows the downloading snackbar with
            // the file name before the task starts.
            if (NetworkUtils.getInstance().isNetworkConnected()) {
                Snackbar snackbar =
                        Snackbar.make(getRootView(), getContext().getString(ResourceIdsL.downloadingFile, FileUtils.getInstance().getFileName(attachment)), Snackbar.LENGTH_SHORT);
                snackbar.setAnchorView(ViewIds.snackbarAnchor);
                snackbar.show();
                //2. Android 10 and above use the new API download task, older versions the legacy one
                if (BuildUtils.getInstance().is29AndAbove()) {
                    new DownloadFileTaskNewAPi(getContext(),
                            attachment.getAttachmentUrl(),
                            FileUtils.getInstance().getFileName(attachment), uri1 -> {
                        openUri(uri1);
                    }).execute();
                } else {
                    new DownloadFileTask(getContext(),
                            attachment.getAttachmentUrl(),
                            FileUtils.getInstance().getFileName(attachment),
                            s -> {

                                openPath(s);

                            }).execute();
                }
            } else {
                Snackbar.make(getRootView(), "Please check your internet connection", Snackbar.LENGTH_SHORT)
                        .show();
            }
        }
    }

    private void initViews(Context context) {
        // All child lookups below search rootView, not this LinearLayout.
        rootView = LayoutInflater.from(context).inflate(LayoutIds.attachmentItem, null);
        container = rootView.findViewById(ViewIds.attachmentContainer);
        iconImage = rootView.findViewById(ViewIds.attachmentIcon);
        downloadButton = rootView.findViewById(ViewIds.downloadButton);
        nameText = rootView.findViewById(ViewIds.attachmentName);
        sizeText = rootView.findViewById(ViewIds.attachmentSize);
        overlay = rootView.findViewById(ViewIds.attachmentOverlay);
        progressBar = rootView.findViewById(ViewIds.progressBar);
        // The progress bar and cancel button are hidden here and nothing in this class shows them
        // again.
        progressBar.setVisibility(GONE);

        View cancelDownloadButton = rootView.findViewById(ViewIds.cancelDownloadButton);
        cancelDownloadButton.setVisibility(GONE);


        applyColors();
        downloadButton.setOnClickListener(this);
        downloadButton.setVisibility(VISIBLE);
        container.setOnClickListener(this);

        // Overrides the VISIBLE set just above; the flag is read once at construction and is not
        // rechecked in bind.
        if (CyroToUtilsMemoryCache.getInstanceSafe().isAttachmentDownloadAllowed()) {
            downloadButton.setVisibility(VISIBLE);
        } else {
            downloadButton.setVisibility(GONE);
        }

        // Match the overlay height to the container once it has been laid out
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes it run once, so later layout passes do not
                // resize the overlay; a container laid out at 72 px gives the overlay a height of
                // 72 px.
                container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int height = container.getHeight();
                ViewGroup.LayoutParams layoutParams = overlay.getLayoutParams();
                layoutParams.height = height;
                overlay.requestLayout();
            }
        });


        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }


    /**
     * FileUtils fills the ACTION_VIEW intent for the Uri; resolveActivity checks that an app can
     * handle it, because startActivity would otherwise throw ActivityNotFoundException.
     */
    private void openUri(Uri uri) {
        if (getContext() != null) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            FileUtils.getInstance().openFile(uri, intent);
            if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                getContext().startActivity(intent);
            } else {
                Snackbar snackbar =
                        Snackbar.make(getRootView(), getContext().getString(ResourceIdsL.noAppToOpenFile, attachment.getFileName()), Snackbar.LENGTH_SHORT);
                snackbar.setAnchorView(ViewIds.snackbarAnchor);
                snackbar.show();
            }
        }
    }


    /**
     * Same flow as openUri, but the downloaded path string is wrapped in a File before FileUtils
     * prepares the intent.
     */
    private void openPath(String uri) {
        if (getContext() != null) {

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            FileUtils.getInstance().openFile(new File(uri), intent);
            if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                getContext().startActivity(intent);
            } else {
                Snackbar snackbar =
                        Snackbar.make(getRootView(), getContext().getString(ResourceIdsL.noAppToOpenFile, attachment.getFileName()), Snackbar.LENGTH_SHORT);
                snackbar.setAnchorView(ViewIds.snackbarAnchor);
                snackbar.show();
            }
        }
    }

    private void applyColors() {
        // The row background becomes a selector of the normal and selected colours; both text
        // views take the theme's dark gray.
        ColoriseUtil.coloriseViewSelector(container, getResources().getColor(ColorRes.selectorNormal), getResources().getColor(ColorRes.selectorSelected), 1);
        ColoriseUtil.coloriseText(nameText, ThemeColors.getInstance(getContext()).getTextDarkGrayColor());
        ColoriseUtil.coloriseText(sizeText, ThemeColors.getInstance(getContext()).getTextDarkGrayColor());
    }

    @Nullable
    public Activity getActivity(@Nullable Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextThemeWrapper) {
            return getActivity(((ContextThemeWrapper) context).getBaseContext());
        }

        return null;
    }

    /**
     * Only the first attachment of each chat is considered. Its chat is appended to imageChats in
     * the same order as the returned attachments, and imageChats is cleared first.
     */
    public List<Attachment> getAllChatAttachments() {
        // A chat is kept when its first attachment has type "image" or "file", or an image MIME
        // type; chats with no attachments are skipped, and later attachments in a chat are never
        // looked at.
        imageChats.clear();
        List<Attachment> attachments = new ArrayList<>();
        for (Chats chat : chats) {
            if (ObjectHelper.isNotEmpty(chat.getAttachments())) {
                //Add images and files
                if (chat.getAttachments().get(0).getAttachmentType().equalsIgnoreCase("image")) {
                    attachments.add(chat.getAttachments().get(0));
                    imageChats.add(chat);
                } else if (FileUtils.getInstance().isImage(chat.getAttachments().get(0).getMimeType())
                        || chat.getAttachments().get(0).getAttachmentType().equalsIgnoreCase("file")) {
                    attachments.add(chat.getAttachments().get(0));
                    imageChats.add(chat);
                }
            }
        }
        return attachments;
    }

    /**
     * Keeps only attachments that are images by MIME type or URL path. For input [pdf, img1, img2]
     * with img2 selected, imageAttachments is [img1, img2] and the position becomes 1.
     */
    public void openImageViewer(View sender, List<Attachment> attachments, Attachment selectedImageAttachment) {
        List<String> imagePaths = new ArrayList<>();


        List<Attachment> imageAttachments = new ArrayList<>();
        for (Attachment attachment : attachments) {
            if (FileUtils.getInstance().isImage(attachment.getMimeType()) || FileUtils.getInstance().isImagePath(attachment.getAttachmentUrl())) {
                imagePaths.add(attachment.getImageLoadingUrl());
                imageAttachments.add(attachment);
            }
        }


        int position = 0;
        for (Attachment attachment : imageAttachments) {
            if (attachment.equals(selectedImageAttachment)) {
                break;
            }
            position++;
        }
        // Start from the first image when the selected one is not in the list
        if (position == imageAttachments.size()) {
            position = 0;
        }


        // The sender's on-screen left and top, together with its width and height, are stored in
        // the details passed to the viewer.
        int[] screenLocation = new int[2];
        sender.getLocationOnScreen(screenLocation);

        FullScreenImageDetails fullScreenImageDetails = new FullScreenImageDetails();
        fullScreenImageDetails.setImageList(imagePaths);
        fullScreenImageDetails.setPosition(position);
        fullScreenImageDetails.setLeft(screenLocation[0]);
        fullScreenImageDetails.setTop(screenLocation[1]);
        fullScreenImageDetails.setWidth(sender.getWidth());
        fullScreenImageDetails.setHeight(sender.getHeight());

        // The post branch overwrites the post's image attachments with the filtered list.
        if (post != null) {
            post.setImageAttachments(imageAttachments);
            fullScreenImageDetails.setPost(post);
        } else {
            // Applies the same image test to each chat's first attachment. When the attachments
            // came from getAllChatAttachments, this list lines up one-to-one with imagePaths.
            List<Chats> viewerChats = new ArrayList<>();
            for (Chats chat : imageChats) {
                Attachment first = chat.getAttachments().get(0);
                if (FileUtils.getInstance().isImage(first.getMimeType()) || FileUtils.getInstance().isImagePath(first.getAttachmentUrl())) {
                    viewerChats.add(chat);
                }
            }
            fullScreenImageDetails.setChat(viewerChats);
        }

        showFullScreenImage(fullScreenImageDetails);
    }

    public void showFullScreenImage(FullScreenImageDetails fullScreenImageDetails) {
        Bundle bundle = new Bundle();
        // Position is stored both inside the parcelable details and as a separate int.
        bundle.putParcelable("fullScreenImageDetails", fullScreenImageDetails);
        bundle.putInt("position", fullScreenImageDetails.getPosition());

        //The fragment is added on top of the current activity


        Activity activity = getActivity(getContext());
        // Without a hosting Activity, neither the event nor the fragment is posted and the tap has
        // no visible effect.
        if (activity != null) {
            SharedComponentHolder.getComponent().post(new EmptyMarkerEvent());
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(activity, FullScreenImageFragment.class, bundle, true, false);
        }
    }


    /**
     * A null attachment leaves all earlier state unchanged. Any exception inside is logged as a
     * warning, which can leave the row partly filled.
     */
    public void bind(Post post, Attachment attachment, int position, List<Chats> chats) {
        if (attachment != null) {
            try {
                this.attachment = attachment;
                this.post = post;
                this.chats.clear();
                if (ObjectHelper.isNotEmpty(chats)) {
                    this.chats.addAll(chats);
                }
                // The attachment URL is treated as a local path, giving a fallback name from its
                // last segment and a size from the file on disk.
                File file = new File(attachment.getAttachmentUrl());
                String name = ObjectHelper.isEmpty(attachment.getFileName()) ? file.getName() : attachment.getFileName();
                nameText.setText(name);
                //Check if the attachment has its size pre-filled
                if (ObjectHelper.isNotEmpty(attachment.getSize()) && !attachment.getSize().equalsIgnoreCase("0 KB")) {
                    sizeText.setText(attachment.getSize());
                } else {
                    // Integer division: a 3500-byte file shows 3 KB, while a file under 1024
                    // bytes, or a missing one whose length is 0, leaves sizeText untouched.
                    long kb = file.length() / 1024;
                    if (kb > 0) {
                        sizeText.setText(String.format(sizeText.getContext().getString(ResourceIdsL.fileSizeKb), kb));
                    }
                }

                // The adapter position is stored as the container's tag.
                container.setTag(position);
                downloadButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableRes.downloadIcon, null));


                // The overlay background must be a LayerDrawable holding a GradientDrawable under
                // that layer id; otherwise the cast throws and the catch below logs it.
                LayerDrawable layerDrawable = ((LayerDrawable) overlay.getBackground());
                GradientDrawable overlayDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(ViewIds.overlayBackgroundShape);
                overlayDrawable.setColor(getResources().getColor(ColorRes.documentIconBackground));
                FileUtils.getInstance().setDocumentIcon(iconImage, attachment, overlayDrawable);
            } catch (Exception ex) {
                SCLogsManager.getInstance().warnThrowable(ex);
            }
        }

    }

    @Override
    public void onClick(View view) {
        // While chat selection mode is on, every tap on the row or the button is ignored.
        if (!AppSettings.isChatSelectionMode()) {
            if (view.equals(container)) {
                // Checks run in a fixed order: the checkForMimeType list, then PDF, then image
                // URL, then video URL, then audio MIME, and finally the unsupported toast; the
                // first match wins.
                if (attachment.getAttachmentType().equalsIgnoreCase("file")) {

                    if (FileUtils.getInstance().checkForMimeType(attachment.getMimeType())) {
                        // Files in that list that exceed the maximum preview size get a toast
                        // instead of being downloaded.
                        if (FileUtils.getInstance().isGreaterThanMaxPreviewSize(attachment.getSize())) {
                            Toast.makeText(getContext(), getContext().getString(ResourceIdsL.filePreviewTooLarge), Toast.LENGTH_SHORT).show();
                        } else {
                            SharedComponentHolder.getComponent().post(new EmptyMarkerEvent());
                            downloadFile();
                        }
                    } else if (FileUtils.getInstance().isPdf(attachment.getMimeType())) {
                        SharedComponentHolder.getComponent().post(new EmptyMarkerEvent());
                        downloadFile();
                    } else if (FileUtils.getInstance().isValidImageFile(attachment.getAttachmentUrl())) {
                        if (ObjectHelper.isNotEmpty(post)) {
                            openImageViewer(container, post.getAttachments(), attachment);
                        } else {
                            // getAllChatAttachments must run before openImageViewer, because it
                            // refreshes the imageChats list that the viewer's chat branch reads.
                            openImageViewer(container, getAllChatAttachments(), attachment);
                        }
                    } else if (FileUtils.getInstance().isValidVideoFile(attachment.getAttachmentUrl())) {

                        Activity activity = getActivity(getContext());
                        // The extra is written to the host activity's own intent before the player
                        // starts.
                        activity.getIntent().putExtra("skipBackgroundCheck", true);

                        //Play Video
                        Intent intent = new Intent(getContext(), VideoExoPlayerActivity.class);
                        intent.putExtra("video_url", attachment.getAttachmentUrl());
                        intent.putExtra("video_thumb_url", attachment.getSnapShotLoadingUrl());
                        getContext().startActivity(intent);


                    } else if (FileUtils.getInstance().isAudio(attachment.getMimeType())) {

                        Activity activity = getActivity(getContext());
                        activity.getIntent().putExtra("skipBackgroundCheck", true);

                        //Play audio in the video player
                        Intent intent = new Intent(getContext(), VideoExoPlayerActivity.class);
                        intent.putExtra("video_url", attachment.getAttachmentUrl());
                        // Audio reuses the video player, told apart only by the is_audio flag.
                        intent.putExtra("is_audio", true);
                        intent.putExtra("video_thumb_url", attachment.getSnapShotLoadingUrl());
                        getContext().startActivity(intent);

                    } else {
                        Toast.makeText(getContext(), getContext().getString(ResourceIdsL.unsupportedFile), Toast.LENGTH_SHORT).show();
                    }
                } else if (attachment.getAttachmentType().equalsIgnoreCase("image")) {
                    if (ObjectHelper.isNotEmpty(post)) {
                        openImageViewer(container, post.getAttachments(), attachment);
                    } else {
                        openImageViewer(container, getAllChatAttachments(), attachment);
                    }
                } else if (attachment.getAttachmentType().equalsIgnoreCase("video")) {

                    Activity activity = getActivity(getContext());
                    activity.getIntent().putExtra("skipBackgroundCheck", true);

                    //Play Video
                    Intent intent = new Intent(getContext(), VideoExoPlayerActivity.class);
                    intent.putExtra("video_url", attachment.getAttachmentUrl());
                    intent.putExtra("video_thumb_url", attachment.getSnapShotLoadingUrl());
                    getContext().startActivity(intent);


                }
            } else if (view.equals(downloadButton)) {
                // The download button skips every type check and the preview size limit.
                downloadFile();
            }
        }
    }

    @Override
    public View getRootView() {
        return rootView;
    }


    /**
     * Overlay visibility is left to callers; nothing in this class calls these two methods.
     */
    public void hideOverlay() {
        overlay.setVisibility(GONE);
    }

    public void showOverlay() {
        overlay.setVisibility(VISIBLE);
    }


    /**
     * Changes only what getRootView returns, and so where later snackbars are made; the child
     * fields still point into the originally inflated layout.
     */
    public void setRootView(View rootView) {
        this.rootView = rootView;
    }
}
