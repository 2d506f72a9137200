/*
 * A card view that shows the upload state of one comment's attachments and lets the user retry or
 * cancel that upload. bind stores the comment and optional post in fields and picks a review,
 * failed, progress or finishing layout from the comment's flags. The click handler later reads
 * those same fields, so bind must run before any tap on remove or retry is handled. Retry either
 * posts a CommentUpdatedEvent for review comments or rebuilds an upload request and starts
 * UploadAttachmentService. Cancel posts bus events around a confirmation dialog, then stops the
 * service and the coroutine upload for the comment's id.
 */
package app.attachment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import app.network.ResponseUtils;

import com.squareup.otto.Bus;

import com.garrivik.milestone.core.CoroutineDispatchers;
import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Comment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.TemplateData;
import com.garrivik.milestone.models.request.CommentCreateRequest;
import com.garrivik.milestone.models.request.ImageFilePaths;
import com.garrivik.milestone.service.UploadAttachmentService;
import com.garrivik.milestone.utils.BuildUtils;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel;
import com.garrivik.milestone.utils.uploadProgress.CancelUploadToServer;
import com.garrivik.milestone.utils.uploadProgress.DeleteCommentUpload;
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost;
import com.garrivik.milestone.views.custom.SCTextView;

import app.res.Colors;
import app.res.LayoutIds;
import app.res.Plurals;
import app.res.StringIds;
import app.res.ViewIds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.events.CommentUpdatedEvent;
import app.events.SharedComponentHolder;

import app.theme.ThemeColors;

public final class CommentUploadView extends RelativeLayout implements View.OnClickListener {

    /**
     * Set by bind; onRetryTapped and showCancelDialog read it without a null check, so a tap
     * before the first bind would fail.
     */
    private Comment comment;
    /**
     * Used only on a review tap, to copy the post id onto the comment before the event is posted.
     */
    @Nullable
    private Post post;
    /**
     * The failed group and the progress group are shown one at a time by bind, always with one
     * VISIBLE and the other GONE.
     */
    private Group uploadFailedLayout;
    private SCTextView tvUploadFailed;
    private SCTextView tvTapToRetry;
    private ImageView ivRemove;
    private SCTextView tvUploadStatus;
    private ProgressBar progressBar;
    private Group progressBarLayout;
    private ImageView ivError;

    public CommentUploadView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The card is inflated with this view as parent only for its layout params, then added
        // explicitly as the single child.
        View view = LayoutInflater.from(context).inflate(LayoutIds.upload_progress_card, this, false);
        addView(view);
        uploadFailedLayout = (Group) view.findViewById(ViewIds.upload_failed_layout);
        tvUploadFailed = (SCTextView) view.findViewById(ViewIds.tv_upload_failed);
        tvTapToRetry = (SCTextView) view.findViewById(ViewIds.tv_tap_to_retry);
        ivRemove = (ImageView) view.findViewById(ViewIds.iv_remove);
        tvUploadStatus = (SCTextView) view.findViewById(ViewIds.tv_upload_status);
        progressBar = (ProgressBar) view.findViewById(ViewIds.progress_bar);
        progressBarLayout = (Group) view.findViewById(ViewIds.progress_bar_layout);
        ivError = (ImageView) view.findViewById(ViewIds.iv_error);
        ivRemove.setOnClickListener(this);
        tvTapToRetry.setOnClickListener(this);
        // Static parts are tinted once here; bind re-tints the progress bar drawables on each bind
        // that shows them.
        applyColors();
    }

    // True when every attachment is either idle (state 0) or in failed state 307/308.
    private final boolean areAttachmentsScanned(List<Attachment> attachments) {
        // An empty list yields true, so a review comment with no attachments takes the scan-failed
        // branch in bind. Example: states [0, 307, 308] give true, while [307, 303] turns false at
        // the second item.
        boolean result = true;
        if (!attachments.isEmpty()) {
            Iterator<Attachment> iterator = attachments.iterator();
            result = true;
            while (iterator.hasNext()) {
                Attachment attachment = iterator.next();
                if (attachment.getFileState() != 0) {
                    // The !result term keeps a false answer sticky, since nothing sets result back
                    // to true after the first non-matching attachment.
                    if (!result || (attachment.getFileState() != 307 && attachment.getFileState() != 308)) {
                        result = false;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Each attachment adds at most one, even when both file and thumbnail are in state 308: file
     * 308 with thumbnail 308 adds 1, and file 0 with thumbnail 308 also adds 1. Returns 0 when
     * ObjectHelper reports the comment or its list as empty.
     */
    private final int countFailedAttachments() {
        int count = 0;
        if (ObjectHelper.isNotEmpty(comment)) {
            if (ObjectHelper.isNotEmpty(comment.getAttachments())) {
                for (Attachment each : comment.getAttachments()) {
                    if (each.getFileState() == 308 || each.getThumbnailFileState() == 308) {
                        count += 1;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Rebuilds the create request from the stored comment. Id, text and spot id come from the
     * comment, user id and name come from UserRepository, and the channel comes from the in-memory
     * cache's spot id.
     */
    private final FileUploaderModel createUploaderModel(Comment comment) {
        SCLogsManager.getInstance().debugCaller("Creating FileUploaderModel for restarting Comment Upload");
        CommentCreateRequest commentCreateRequest = new CommentCreateRequest();
        commentCreateRequest.set_id(comment.getId());
        commentCreateRequest.set_user(UserRepository.companion.getInstance().getUserId());
        commentCreateRequest.set_post(comment.getSpotId());
        commentCreateRequest.setUser(UserRepository.companion.getInstance().getUserName());
        commentCreateRequest.setText(comment.getText());
        commentCreateRequest.set_channel(CyroToUtilsMemoryCache.Companion.getInstance().getSpotId());
        // A fresh list is set first, so the addAll and the loop below work on a list even when the
        // comment has no attachments.
        commentCreateRequest.setAttachments(new ArrayList());
        List<Attachment> attachments = comment.getAttachments();
        if (attachments != null) {
            commentCreateRequest.getAttachments().addAll(attachments);
        }
        commentCreateRequest.setEdit(comment.isEdit());
        TemplateData templateData = comment.getTemplateData();
        if (templateData != null) {
            commentCreateRequest.setTemplateData(templateData);
        }
        ArrayList filePaths = new ArrayList();
        for (Attachment attachment : commentCreateRequest.getAttachments()) {
            ImageFilePaths imageFilePaths = new ImageFilePaths();
            imageFilePaths.setUrl(attachment.getAttachmentUrl());
            // Every path restarts at file state 303 and not uploaded, whatever state the
            // attachment was left in.
            imageFilePaths.setFileState(303);
            imageFilePaths.setUploaded(false);
            imageFilePaths.setWidth(attachment.getWidth());
            imageFilePaths.setHeight(attachment.getHeight());
            imageFilePaths.setAttachment(attachment);
            filePaths.add(imageFilePaths);
        }
        // Serialised after attachments and template data are set, so the JSON snapshot includes
        // both.
        String json = ResponseUtils.getInstance().toJson(commentCreateRequest);
        String requestId = commentCreateRequest.get_id();
        long currentTimeMillis = System.currentTimeMillis();
        // The model's request id is the comment's own id, the same id the ShowRetryUploadPost and
        // cancel events use.
        return new FileUploaderModel(requestId, currentTimeMillis, filePaths, 5, json, null);
    }

    /**
     * Three outcomes are checked in order. Review comments are handed over through the bus,
     * otherwise an online device restarts the upload, otherwise a toast reports no connection.
     */
    private final void onRetryTapped() {
        if (comment.isForReview()) {
            int failedCount = countFailedAttachments();
            // The count both selects the plural form and fills in the number shown.
            Toast.makeText(getContext(), getResources().getQuantityString(Plurals.failed_attachment_count, failedCount, Integer.valueOf(failedCount)), Toast.LENGTH_LONG).show();
            SCLogsManager.getInstance().debugCaller("User clicked on Tap to Review. Showing Edit Comment view with Failed Scan Attachments");
            // When a post was bound, its id is copied onto the comment before the event is posted;
            // an empty string is used if that id is null.
            if (this.post != null) {
                Post post = this.post;
                String postId;
                if (post == null || (postId = post.getId()) == null) {
                    postId = "";
                }
                comment.setPostId(postId);
            }
            Bus eventBus = SharedComponentHolder.getComponent();
            eventBus.post(new CommentUpdatedEvent(comment, true));
        } else if (NetworkUtils.Companion.getInstance().isNetworkConnected()) {
            SCLogsManager.getInstance().debugCaller("User clicked on Tap to Retry. Restarting the Upload");
            // Edits restart as non-cancelable and new comments as cancelable, matching bind hiding
            // the remove icon while an edit uploads.
            boolean isCancelable = !comment.isEdit();
            FileUploaderModel uploaderModel = createUploaderModel(comment);
            Context context = getContext();
            Intent intent = new Intent(context, UploadAttachmentService.class);
            intent.setAction("action_start_upload");
            intent.putExtra("com.ukg.talk.extra_post_create_request", uploaderModel);
            intent.putExtra("com.ukg.talk.extra_channel_id", CyroToUtilsMemoryCache.Companion.getInstance().getSpotId());
            intent.putExtra("com.ukg.talk.extra_is_upload_cancelable", isCancelable);
            intent.putExtra("com.ukg.talk.extra_post_id", comment.getPostId());
            if (getContext() != null) {
                SCLogsManager.getInstance().debugCaller("Starting Service to Upload Attachments for Comments");
                getContext().startService(intent);
            } else {
                SCLogsManager logsManager = SCLogsManager.getInstance();
                logsManager.errorCaller("Unable to start upload service, getActivity() is null");
            }
            Bus eventBus = SharedComponentHolder.getComponent();
            String id = comment.getId();
            // Posted after the start attempt in both branches above, keyed by the comment id.
            eventBus.post(new ShowRetryUploadPost(id, false, null));
        } else {
            SCLogsManager.getInstance().debugCaller("User clicked on Tap to Retry. Device is not connected to Internet");
            Toast.makeText(getContext(), getContext().getString(StringIds.no_internet_connection), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * CancelUploadToServer with true is posted before the dialog appears. Each button then posts
     * the follow-up: No posts the same event with false, and Yes posts DeleteCommentUpload and
     * stops the upload.
     */
    private final void showCancelDialog(Comment comment) {
        SCLogsManager.getInstance().debugCaller("User Clicked on Cancel Comment Upload");
        SharedComponentHolder.getComponent().post(new CancelUploadToServer(comment.getId(), true));
        // Inflated with a null parent because the AlertDialog hosts the view through setView.
        View dialogView = LayoutInflater.from(getContext()).inflate(LayoutIds.confirmation_dialog, null, false);
        SCTextView tvTitle = (SCTextView) dialogView.findViewById(ViewIds.tv_dialog_title);
        TextView tvMessage = (SCTextView) dialogView.findViewById(ViewIds.tv_dialog_message);
        ColoriseUtil.coloriseText(tvTitle, ThemeColors.getInstance(tvTitle.getContext()).getTextDarkColor());
        tvTitle.setText(StringIds.cancel_upload_title);
        tvMessage.setText(StringIds.cancel_upload_message);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder.setView(dialogView);
        dialogBuilder.setPositiveButton(StringIds.yes, (dialogInterface, which) -> onCancelConfirmed(comment, this, dialogInterface, which));
        dialogBuilder.setNegativeButton(StringIds.no, (dialogInterface, which) -> onCancelDeclined(comment, dialogInterface, which));
        // Back presses and outside taps cannot close the dialog, so it ends through Yes or No and
        // one of the two follow-up handlers runs.
        dialogBuilder.setCancelable(false);
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
        // Buttons are looked up after show(), once the dialog has built them.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ThemeColors.getInstance(dialog.getContext()).getPrimaryColor());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ThemeColors.getInstance(dialog.getContext()).getTextDarkGrayColor());
    }

    /**
     * Static, with the view passed in, so each lambda supplies only its captured comment and view.
     * Teardown runs in order: bus delete event, then a stop intent carrying the comment id, then a
     * coroutine cancel for the same id, then dismiss.
     */
    private static final void onCancelConfirmed(Comment comment, CommentUploadView commentUploadView, DialogInterface dialog, int which) {
        SharedComponentHolder.getComponent().post(new DeleteCommentUpload(comment.getId()));
        Intent intent = new Intent(commentUploadView.getContext(), UploadAttachmentService.class);
        intent.setAction("action_stop_upload");
        intent.putExtra("com.ukg.talk.extra_post_id", comment.getId());
        commentUploadView.getContext().startService(intent);
        SCLogsManager.getInstance().debugCaller("User Clicked Yes to Cancel Comment Upload");
        CoroutineDispatchers.Companion.getInstance().cancelUpload(comment.getId());
        dialog.dismiss();
    }

    /**
     * Sends the false counterpart of the event posted when the dialog opened.
     */
    private static final void onCancelDeclined(Comment comment, DialogInterface dialog, int which) {
        SCLogsManager.getInstance().debugCaller("User Clicked No to Cancel Comment Upload");
        SharedComponentHolder.getComponent().post(new CancelUploadToServer(comment.getId(), false));
        dialog.dismiss();
    }

    private final void applyColors() {
        ColoriseUtil.coloriseImageView(ivRemove, ThemeColors.getInstance(getContext()).getTextDarkGrayColor());
        ColoriseUtil.coloriseText(tvUploadFailed, ContextCompat.getColor(getContext(), Colors.upload_failed_text));
        ColoriseUtil.coloriseText(tvTapToRetry, ThemeColors.getInstance(getContext()).getPrimaryColor());
        ColoriseUtil.coloriseText(tvUploadStatus, ThemeColors.getInstance(getContext()).getTextDarkGrayColor());
        // BlendModeColorFilter exists only from API 29, so older devices get a
        // PorterDuffColorFilter with the same SRC_IN mode and primary colour.
        if (BuildUtils.Companion.getInstance().is29AndAbove()) {
            progressBar.getProgressDrawable().setColorFilter(new BlendModeColorFilter(ThemeColors.getInstance(getContext()).getPrimaryColor(), BlendMode.SRC_IN));
        } else {
            progressBar.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(ThemeColors.getInstance(getContext()).getPrimaryColor(), PorterDuff.Mode.SRC_IN));
        }
    }

    /**
     * Branch order sets precedence: a review comment with every attachment scanned, then
     * unsupported extension, paused, uploading, finishing. A comment already uploaded to the
     * server matches no branch, and the views keep whatever the last bind left.
     */
    public final void bind(@NotNull Comment comment, @Nullable Post post) {
        // Fields are stored before any branch, so later taps act on this comment even when no
        // branch changes the views.
        this.comment = comment;
        this.post = post;
        if (comment.isForReview() && areAttachmentsScanned(comment.getAttachments())) {
            SCLogsManager.getInstance().debugCaller("Comment Attachment Upload : Showing Scan Failed View");
            progressBarLayout.setVisibility(View.GONE);
            uploadFailedLayout.setVisibility(View.VISIBLE);
            tvUploadFailed.setText(getContext().getResources().getString(StringIds.scan_failed));
            tvTapToRetry.setText(getContext().getResources().getString(StringIds.tap_to_review));
        } else if (comment.isFileExtensionNotSupported()) {
            SCLogsManager.getInstance().debugCaller("Comment Attachment Upload : Showing Upload Failed View");
            progressBarLayout.setVisibility(View.GONE);
            uploadFailedLayout.setVisibility(View.VISIBLE);
            tvUploadFailed.setText(getContext().getResources().getString(StringIds.upload_failed));
            tvTapToRetry.setText(getContext().getResources().getString(StringIds.unsupported_file_hint));
        } else if (comment.isUploadPaused()) {
            SCLogsManager.getInstance().debugCaller("Comment Attachment Upload : Showing Upload Failed View");
            progressBarLayout.setVisibility(View.GONE);
            uploadFailedLayout.setVisibility(View.VISIBLE);
            tvUploadFailed.setText(getContext().getResources().getString(StringIds.upload_failed));
            tvTapToRetry.setText(getContext().getResources().getString(StringIds.tap_to_retry));
        } else if (comment.isUploading() && !comment.isUploadedToServer()) {
            progressBarLayout.setVisibility(View.VISIBLE);
            uploadFailedLayout.setVisibility(View.GONE);
            if (comment.isEdit()) {
                SCLogsManager.getInstance().debugCaller("Comment Attachment Upload : Showing Editing Comment View");
                // An empty parent id selects the comment wording, and a non-empty one selects the
                // reply wording.
                if (ObjectHelper.isEmpty(comment.getParentId())) {
                    tvUploadStatus.setText(getContext().getResources().getString(StringIds.editing_comment));
                } else {
                    tvUploadStatus.setText(getContext().getResources().getString(StringIds.editing_reply));
                }
                ivRemove.setVisibility(View.GONE);
            } else {
                SCLogsManager.getInstance().debugCaller("Comment Attachment Upload : Showing Posting Comment View");
                if (ObjectHelper.isEmpty(comment.getParentId())) {
                    tvUploadStatus.setText(getContext().getResources().getString(StringIds.posting_comment));
                } else {
                    tvUploadStatus.setText(getContext().getResources().getString(StringIds.posting_reply));
                }
                ivRemove.setVisibility(View.VISIBLE);
            }
            // Indeterminate mode is cleared after the progress is set, which switches a recycled
            // view back from the finishing spinner.
            progressBar.setProgress(comment.getUploadPercent());
            progressBar.setIndeterminate(false);
            if (BuildUtils.Companion.getInstance().is29AndAbove()) {
                progressBar.getProgressDrawable().setColorFilter(new BlendModeColorFilter(ThemeColors.getInstance(getContext()).getPrimaryColor(), BlendMode.SRC_IN));
            } else {
                progressBar.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(ThemeColors.getInstance(getContext()).getPrimaryColor(), PorterDuff.Mode.SRC_IN));
            }
        } else if (!comment.isUploading() && !comment.isUploadedToServer()) {
            SCLogsManager.getInstance().debugCaller("Comment Attachment Upload : Showing Finishing View");
            progressBarLayout.setVisibility(View.VISIBLE);
            uploadFailedLayout.setVisibility(View.GONE);
            tvUploadStatus.setText(getContext().getResources().getString(StringIds.finishing_upload));
            progressBar.setIndeterminate(true);
            if (BuildUtils.Companion.getInstance().is29AndAbove()) {
                progressBar.getIndeterminateDrawable().setColorFilter(new BlendModeColorFilter(ThemeColors.getInstance(getContext()).getPrimaryColor(), BlendMode.SRC_IN));
            } else {
                progressBar.getIndeterminateDrawable().setColorFilter(new PorterDuffColorFilter(ThemeColors.getInstance(getContext()).getPrimaryColor(), PorterDuff.Mode.SRC_IN));
            }
        }
    }

    @Override
    public void onClick(@Nullable View view) {
        // Dispatches by view id: remove opens the cancel dialog, tap-to-retry runs onRetryTapped,
        // and a null view or any other id does nothing.
        Integer viewId;
        if (view != null) {
            viewId = Integer.valueOf(view.getId());
        } else {
            viewId = null;
        }
        int removeId = ViewIds.iv_remove;
        if (viewId == null || viewId.intValue() != removeId) {
            int retryId = ViewIds.tv_tap_to_retry;
            if (viewId != null && viewId.intValue() == retryId) {
                onRetryTapped();
                return;
            }
            return;
        }
        showCancelDialog(comment);
    }
}
