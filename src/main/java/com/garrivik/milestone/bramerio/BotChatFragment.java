/*
 * Runs a chat screen with a bot: it asks the bot for its first messages, shows the replies in a
 * list, sends the user's chosen actions back, and lets the user attach images, videos or documents
 * to a form post. Outgoing actions and uploads go through the shared channel client. Replies,
 * upload progress, upload results, delete results and retry notices come back as event-bus events
 * and are applied to the static post list on the UI thread. Uploads are keyed as
 * "postId|attachmentId", which each event handler splits to find the post and the attachment
 * inside it. Upload settings and the target post must be stored before a pick result is processed,
 * because every pick handler reads them.
 */
package com.garrivik.milestone.bramerio;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.squareup.otto.Subscribe;

import com.garrivik.base.videotrimmer.utils.RealPathUtil;
import com.garrivik.milestone.R;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.core.CoroutineDispatchers;
import com.garrivik.milestone.fragments.BottomSheetFragment;
import com.garrivik.milestone.fragments.PDFViewFragment;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.GalleryAsset;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.request.ImageFilePaths;
import com.garrivik.milestone.bramerio.models.TeldeRel;
import com.garrivik.milestone.bramerio.models.TeldeRelActionData;
import com.garrivik.milestone.bramerio.models.TeldeRelActions;
import com.garrivik.milestone.bramerio.models.TeldeRelControlData;
import com.garrivik.milestone.bramerio.models.TeldeRelData;
import com.garrivik.milestone.bramerio.models.TeldeRelInnerCustomData;
import com.garrivik.milestone.bramerio.models.SpotBotInfo;
import com.garrivik.milestone.bramerio.views.SmoothGridLayoutManager;
import com.garrivik.milestone.utils.BuildUtils;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.FileUtils;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel;
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost;
import com.garrivik.milestone.utils.uploadProgress.UploadProgressToServer;
import com.garrivik.milestone.views.custom.SCTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.bson.types.ObjectId;

import app.bramerio.channel.SpotBotChannelClient;
import app.events.MutableText;
import app.events.NotificationAction;
import events.BotChatClosedEvent;
import events.RetryUploadUpdatedEvent;
import app.events.PostAttachmentEvent;
import app.events.PostEvent;
import app.events.SharedComponentHolder;
import app.events.BotUploadResponseEvent;
import app.events.UrlContainer;
import app.events.FetchBotChatEvent;
import app.events.TeldeRelUploadState;
import app.socket.SocketStateEvent;
import app.telderel.TeldeRelAction;
import app.telderel.DeleteTeldeRelAttachment;
import app.theme.ThemeColors;
import app.listeners.ActivityResultListener;
import app.callback.ChatBotFormCallback;
import bramerio.PostsAdapter;

/**
 * Fragment that renders the bot conversation and owns all of its event-bus subscriptions,
 * registering in onResume and unregistering in onDetach. It is also the ActivityResultListener
 * handed to the attachment bottom sheet and the ChatBotFormCallback used for the user form.
 */
@SuppressWarnings("CanBeFinal")
public class BotChatFragment extends BaseFragment implements ActivityResultListener, ChatBotFormCallback {
    RecyclerView recyclerView;
    PostsAdapter adapter;
    SpotBotInfo botInfo;
    /**
     * The conversation, shared statically so the background ChatLoaderThread can append to it. It
     * is replaced by a new list in each onCreateView, and the adapter is built on that same list
     * reference, so every add, set or remove here is what the adapter shows.
     */
    public static List<Post> posts;
    /**
     * Last action sent to the bot. It is resent when the socket reconnects while a typing
     * indicator is still the last post.
     */
    private TeldeRelAction lastSendAction;
    private BottomSheetFragment bottomSheet;
    /**
     * Set to this fragment in onCreate and passed to each bottom sheet, so picked files come back
     * through onActivityResult2.
     */
    private ActivityResultListener listener;
    private List<GalleryAsset> galleryAssets;
    /**
     * uploadUrl, deleteUrl, uploadKey and currentPost come from the TeldeRelUploadState event that
     * opened the bottom sheet. The pick handlers read them afterwards; deleteUrl is also
     * overwritten by appendUploadPost and by delete events.
     */
    private String uploadUrl;
    private String deleteUrl;
    private String uploadKey;
    private Post currentPost;
    /**
     * Int argument "size". Only a value of 1 makes exitFragment post BotChatClosedEvent.
     */
    int argumentSize;

    /**
     * Tells the fragment that opened this one that the chat ended with RESULT_CANCELED and no
     * data, reusing its request code. It does nothing when there is no target.
     */
    private void returnResultToTarget() {
        Fragment target;
        if ((target = getTargetFragment()) == null) return;
        target.onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, null);
    }

    /**
     * Wraps one attachment into a single-path upload job and hands it to the channel client. The
     * job id "postId|attachmentId", for example "p1|64f0…", is the key that the progress,
     * response, retry and delete handlers split on "|" to find the post and field again.
     */
    private void uploadAttachment(Attachment attachment, int height, int width, String postId) {
        List<ImageFilePaths> paths = new ArrayList<>();
        ImageFilePaths imageFilePaths = new ImageFilePaths();
        imageFilePaths.setUrl(attachment.getAttachmentUrl());
        imageFilePaths.setFileState(303);
        imageFilePaths.setUploadUrl(uploadUrl);
        imageFilePaths.setUploadKey(uploadKey);
        imageFilePaths.setDeleteUrl(deleteUrl);
        imageFilePaths.setUploaded(false);
        imageFilePaths.setHeight(String.valueOf(height));
        imageFilePaths.setWidth(String.valueOf(width));
        imageFilePaths.setAttachment(attachment);
        paths.add(imageFilePaths);
        FileUploaderModel model = new FileUploaderModel(postId + "|" + attachment.getAttachmentId(), System.currentTimeMillis(), paths, 3, null, null);

        SpotBotChannelClient.getInstance().saveFileUpload(model);
        /* If the socket is disconnected then pause the upload */
        if (!NetworkUtils.getInstance().isSocketConnected()) {
            SCLogsManager.getInstance().debugCaller("Bot : Pausing upload | Socket Disconnected");
            SharedComponentHolder.getComponent().post(new ShowRetryUploadPost(model.getUniqueId(), true, null));
        }
    }

    /**
     * Appends a placeholder post with template "TYPING" and scrolls to it. ChatLoaderThread
     * removes every such placeholder when the bot's reply arrives, and onSocketConnected treats a
     * trailing placeholder as a reply that is still pending.
     */
    private void addTypingIndicator() {
        Post p = new Post();
        p.setType("NORMAL");
        p.setTemplate("TYPING");
        posts.add(p);
        adapter.notifyItemInserted(posts.size() - 1);
        SmoothGridLayoutManager smoothScroller = (SmoothGridLayoutManager) recyclerView.getLayoutManager();
        smoothScroller.scrollToPositionWithOffset(posts.size() - 1, 1);
    }

    /**
     * Item animation runs once per item (setFirstOnly) for 1000 ms with a mild overshoot of 0.5
     * tension, and is attached before the adapter is set on the list.
     */
    private void setupAdapter(RecyclerView recyclerView, PostsAdapter adapter) {
        adapter.setFirstOnly(true);
        adapter.setDuration(1000);
        adapter.setInterpolator(new OvershootInterpolator(.5f));
        recyclerView.setAdapter(adapter);
    }

    private void setupRecycler(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new SmoothGridLayoutManager(recyclerView.getContext(), 1));
        // Lets the pool keep up to 500 recycled holders of view type 6 instead of the default
        // limit.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(6, 500);
        adapter = new PostsAdapter(getActivity(), posts);
        // Stable ids must be enabled before the adapter is attached to the RecyclerView, which
        // happens in setupAdapter right after.
        adapter.setHasStableIds(true);
        setupAdapter(recyclerView, adapter);
    }

    /**
     * Finds the chat fragment by its class-name tag. If the last post still has form fields it
     * asks for confirmation via showRetryDialog; otherwise it exits straight away. It does nothing
     * when no fragment with that tag is a BotChatFragment.
     */
    private void closeIfNoPosts() {
        BotChatFragment chatFragment = null;
        Fragment top = getActivity().getSupportFragmentManager().findFragmentByTag(BotChatFragment.class.getSimpleName());
        if (top != null && (top instanceof BotChatFragment)) {
            //noinspection CastCanBeRemovedNarrowingVariableType
            chatFragment = (BotChatFragment) top;
            if (chatFragment.hasCustomData()) {
                showRetryDialog();
            } else {
                exitFragment();
            }
        }
    }


    /**
     * Sets the upload percent on the first field of the post's first data entry whose attachment
     * id matches, ignoring case, and returns that attachment. It returns null for a null post or
     * id, or when nothing matches.
     */
    private Attachment updateUploadPercent(String attachmentId, Post post, int percent) {
        Attachment att = null;
        if (post == null || attachmentId == null) return att;
        List<TeldeRelData> data = post.getGenericFeedData().getData();
        List<TeldeRelInnerCustomData> fields = data.get(0).getCustomData().getData();
        for (TeldeRelInnerCustomData teldeRelInnerCustomData : fields) {
            if (teldeRelInnerCustomData.getAttachment() == null) continue;
            if (teldeRelInnerCustomData.getAttachment().getAttachmentId().equalsIgnoreCase(attachmentId)) {
                teldeRelInnerCustomData.getAttachment().setUploadPercent(percent);
                return teldeRelInnerCustomData.getAttachment();
            }
        }
        return att;
    }

    /**
     * Same lookup as updateUploadPercent, but sets the paused flag. The result is passed to
     * replacePostAttachment, which skips a null attachment and still refreshes the row.
     */
    private Attachment setAttachmentPaused(String attachmentId, Post post, boolean isPaused) {
        Attachment attachment = null;
        if (post == null || attachmentId == null) return attachment;
        List<TeldeRelData> data = post.getGenericFeedData().getData();
        List<TeldeRelInnerCustomData> fields = data.get(0).getCustomData().getData();
        for (TeldeRelInnerCustomData teldeRelInnerCustomData : fields) {
            if (teldeRelInnerCustomData.getAttachment() == null) continue;
            if (teldeRelInnerCustomData.getAttachment().getAttachmentId().equalsIgnoreCase(attachmentId)) {
                teldeRelInnerCustomData.getAttachment().setPaused(isPaused);
                return teldeRelInnerCustomData.getAttachment();
            }
        }
        return attachment;
    }

    /**
     * Swaps the matching field's attachment for the given one, writes the lists back, and
     * refreshes the post's row. The post must be in posts, because indexOfPost falls back to
     * position 0 when no id matches.
     */
    private void replacePostAttachment(Post post, Attachment attachment) {
        List<TeldeRelData> data = post.getGenericFeedData().getData();
        List<TeldeRelInnerCustomData> fields = data.get(0).getCustomData().getData();
        for (TeldeRelInnerCustomData teldeRelInnerCustomData : fields) {
            if (teldeRelInnerCustomData.getAttachment() == null) continue;
            if (teldeRelInnerCustomData.getAttachment().getAttachmentId() == null) continue;
            if (attachment == null) continue;
            if (attachment.getAttachmentId() == null) continue;

            if (teldeRelInnerCustomData.getAttachment().getAttachmentId().equalsIgnoreCase(attachment.getAttachmentId())) {
                teldeRelInnerCustomData.setAttachment(attachment);
            }
        }
        data.get(0).getCustomData().setData(fields);
        post.getGenericFeedData().setData(data);
        int indexOfPost = indexOfPost(post.getId());
        posts.set(indexOfPost, post);
        adapter.notifyItemChanged(indexOfPost);
    }

    /**
     * Records the server's response on the matching upload field and marks it complete (100
     * percent, uploaded). This is the only place where an attachment becomes uploaded.
     */
    private void setUploadResponse(Post post, String attachmentId, String serverData) {
        List<TeldeRelData> data = post.getGenericFeedData().getData();
        List<TeldeRelInnerCustomData> fields = data.get(0).getCustomData().getData();
        for (TeldeRelInnerCustomData teldeRelInnerCustomData : fields) {
            if (teldeRelInnerCustomData.getAttachment() == null) continue;
            if (teldeRelInnerCustomData.getAttachment().getAttachmentId() == null) continue;
            if (attachmentId == null) continue;

            // Uses case-sensitive equals here, while the other attachment lookups in this fragment
            // ignore case.
            if (teldeRelInnerCustomData.getAttachment().getAttachmentId().equals(attachmentId)) {
                teldeRelInnerCustomData.setServerResponseData(serverData);
                teldeRelInnerCustomData.getAttachment().setUploadPercent(100);
                teldeRelInnerCustomData.getAttachment().setUploaded(true);
            }
        }
        data.get(0).getCustomData().setData(fields);
        post.getGenericFeedData().setData(data);
        int indexOfPost = indexOfPost(post.getId());
        posts.set(indexOfPost, post);
        adapter.notifyItemChanged(indexOfPost);
    }

    /**
     * Adds a new "UPLOAD" field for the attachment to currentPost. After sorting, deleteUrl takes
     * the value from the last field keyed "uploads", falling back to the one set by the
     * bottom-sheet event. The field list must not be empty, because the new order is read from the
     * last sorted field.
     */
    private void appendUploadPost(Attachment attachment) {

        List<TeldeRelData> data = currentPost.getGenericFeedData().getData();
        List<TeldeRelInnerCustomData> fields = data.get(0).getCustomData().getData();
        // The sort must come first so that the last element carries the highest order. For
        // example, orders 1, 5 and 2 sort to 1, 2, 5, and the new field gets order 6.
        Collections.sort(fields);
        for (TeldeRelInnerCustomData field : fields) {
            if (field.getKey().equals("uploads")) {
                deleteUrl = field.getControlData().getDeleteUrl();
            }
        }
        TeldeRelInnerCustomData postData = new TeldeRelInnerCustomData();
        postData.setType("UPLOAD");
        postData.setKey("uploads");
        TeldeRelControlData controlData = new TeldeRelControlData();
        controlData.setDeleteUrl(deleteUrl);
        postData.setControlData(controlData);
        postData.setOrder(fields.get(fields.size() - 1).getOrder() + 1);
        postData.setAttachment(attachment);
        fields.add(postData);
        data.get(0).getCustomData().setData(fields);
        currentPost.getGenericFeedData().setData(data);
        int indexOfPost = indexOfPost(currentPost.getId());
        // Only the list slot is replaced here. The row is refreshed by scrollToPosition, which is
        // posted to the UI thread because this can be reached from pick handlers.
        posts.set(indexOfPost, currentPost);
        runOnUi(() -> scrollToPosition(indexOfPost));
    }

    /**
     * Removes every field whose attachment id matches, ignoring case, using the iterator so the
     * list can be changed during the loop, then refreshes the post's row.
     */
    private void removeAttachmentFromPost(Post post, String attachmentId) {
        List<TeldeRelData> data = post.getGenericFeedData().getData();
        List<TeldeRelInnerCustomData> fields = data.get(0).getCustomData().getData();
        if (fields.size() > 0) {
            Iterator<TeldeRelInnerCustomData> iter = fields.iterator();
            while (iter.hasNext()) {
                TeldeRelInnerCustomData teldeRelInnerCustomData = iter.next();
                if (teldeRelInnerCustomData.getAttachment() == null) continue;
                if (teldeRelInnerCustomData.getAttachment().getAttachmentId() == null) continue;
                if (attachmentId == null) continue;

                if (teldeRelInnerCustomData.getAttachment().getAttachmentId().equalsIgnoreCase(attachmentId)) {
                    iter.remove();
                }
            }
        }
        data.get(0).getCustomData().setData(fields);
        post.getGenericFeedData().setData(data);
        int indexOfPost = indexOfPost(post.getId());
        posts.set(indexOfPost, post);
        adapter.notifyItemChanged(indexOfPost);
    }

    /**
     * Shows a progress indicator keyed "/bot/action" on the current fragment and sends the bot's
     * own action data with no params. The reply arrives as FetchBotChatEvent, and ChatLoaderThread
     * dismisses the indicator.
     */
    private void fetchBotData() {
        if (getActivity() == null) return;
        BaseFragment baseFragment = FragmentUtils.getInstance().getCurrentFragment(getActivity());
        if (baseFragment != null) {
            baseFragment.showProgress("/bot/action");
        }
        SpotBotChannelClient.getInstance().postBotAction(botInfo.get_id(), null, botInfo.get_bot().getActionData());
    }

    /**
     * Returns the first post whose id matches, ignoring case, skipping null entries. It returns
     * null for an empty list, or a null or empty id.
     */
    private Post findPostById(String postId) {
        Post returnPost = null;
        if (posts != null && posts.size() > 0 && postId != null && !postId.isEmpty()) {
            for (Post p : posts) {
                if (p == null) continue;
                if (postId.equalsIgnoreCase(p.getId())) {
                    returnPost = p;
                    break;
                }
            }
        }
        return returnPost;

    }

    /**
     * Returns the last index whose id matches, ignoring case. When nothing matches it returns 0,
     * not -1, so callers that may get an unknown id check findPostById first, as updateBotList
     * does.
     */
    private int indexOfPost(String postId) {
        int position = 0;
        if (posts != null && posts.size() > 0 && postId != null && !postId.isEmpty()) {
            for (int i = 0; i < posts.size(); i++) {
                if (postId.equalsIgnoreCase(posts.get(i).getId())) {
                    position = i;
                }
            }
        }
        return position;
    }

    /**
     * Refreshes the row before scrolling so a changed post is rebound when it comes into view.
     */
    private void scrollToPosition(int position) {
        adapter.notifyItemChanged(position);
        recyclerView.scrollToPosition(position);
    }

    private static void dismissDialog(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    /**
     * Positive button of the exit dialog: dismisses it, then leaves the chat.
     */
    private void onRetryConfirmed(DialogInterface dialog, int id) {
        dialog.dismiss();
        exitFragment();
    }

    private void handleDeleteResponse(MutableText deleteResponseEvent) {
        // The text has the form "postId|attachmentId"
        String postId = deleteResponseEvent.getText().split("\\|")[0];
        // Cancels the upload job under the full "postId|attachmentId" key before the attachment is
        // removed from the list.
        CoroutineDispatchers.getInstance().cancelUpload(deleteResponseEvent.getText());

        Post post = findPostById(postId);
        if (post == null) return;
        removeAttachmentFromPost(post, deleteResponseEvent.getText().split("\\|")[1]);
    }

    /**
     * Handles a finished upload. getFirst is the server data and getSecond is the
     * "postId|attachmentId" key. Events with either part missing, or for an unknown post, are
     * ignored.
     */
    private void handleUploadResponse(BotUploadResponseEvent serverResponseData) {
        if (serverResponseData == null) return;
        if (serverResponseData.getFirst() == null) return;
        if (serverResponseData.getSecond() == null) return;
        String postId = serverResponseData.getSecond().split("\\|")[0];
        Post post = findPostById(postId);
        if (post == null) return;
        String attachmentId = serverResponseData.getSecond().split("\\|")[1];
        setUploadResponse(post, attachmentId, serverResponseData.getFirst());
    }

    /**
     * Shows any message as a long toast, then sets the attachment's paused flag from the event and
     * refreshes its row.
     */
    private void handleRetryUploadPost(ShowRetryUploadPost retryUploadPost) {
        if (retryUploadPost == null) return;

        if (!ObjectHelper.isEmpty(retryUploadPost.getMsg())) {
            Toast.makeText(getActivity(), retryUploadPost.getMsg(), Toast.LENGTH_LONG).show();
        }
        String postId = retryUploadPost.getAttachmentId().split("\\|")[0];
        Post post = findPostById(postId);
        if (post == null) return;
        String attachmentId = retryUploadPost.getAttachmentId().split("\\|")[1];

        Attachment attachment = setAttachmentPaused(attachmentId, post, retryUploadPost.isUploadPaused());
        replacePostAttachment(post, attachment);
    }

    /**
     * Applies only progress that has no error message, a percent above 0, is not finished and has
     * a key. Completion is applied separately by handleUploadResponse.
     */
    private void handleUploadProgress(UploadProgressToServer uploadProgressToServer) {
        if (uploadProgressToServer == null) return;
        if (uploadProgressToServer.getErrorMessage() != null && !uploadProgressToServer.getErrorMessage().isEmpty())
            return;
        // Written as a negation so that any percent of 0 or less is dropped.
        if (!(uploadProgressToServer.getPercent() > 0)) return;
        if (uploadProgressToServer.isUploadFinished() || uploadProgressToServer.getAttachmentId() == null)
            return;
        String postId = uploadProgressToServer.getAttachmentId().split("\\|")[0];
        Post post = findPostById(postId);
        if (post == null) return;
        String attachmentId = uploadProgressToServer.getAttachmentId().split("\\|")[1];
        Attachment attachment = updateUploadPercent(attachmentId, post, uploadProgressToServer.getPercent());
        replacePostAttachment(post, attachment);
    }

    private void handlePostRetry(PostAttachmentEvent postAttachmentEvent) {
        if (postAttachmentEvent == null) return;

        Post post = postAttachmentEvent.getPost();
        if (post != null) {
            Attachment attachment = setAttachmentPaused(postAttachmentEvent.getAttachmentId(), post, false);
            replacePostAttachment(post, attachment);
        }
        // Posted even when the event carries no post, so listeners waiting for the retry are
        // always notified.
        SharedComponentHolder.getComponent().post(new RetryUploadUpdatedEvent());
    }


    /**
     * A "WEB" action opens BotActionWebFragment with its setState value as the url, and nothing is
     * sent to the bot. Any other action is echoed as the user's own message, followed by a typing
     * indicator, and then sent with its params.
     */
    private void sendActionToBot(TeldeRelAction actionData) {
        SCLogsManager.getInstance().info("BotChat", "onActionSendToBot");
        TeldeRelActionData teldeRelActionData = actionData.getActionData();
        if (teldeRelActionData.getControlType().equalsIgnoreCase("WEB")) {
            Bundle bundle = new Bundle();
            bundle.putString("url", teldeRelActionData.getSetState());
            if (getActivity() == null) return;
            FragmentUtils.getInstance().loadFragment(getActivity(), BotActionWebFragment.class, bundle, true);
        } else {
            Post userPost = new Post();
            userPost.setType("NORMAL");
            userPost.setTemplate("GENERICTEXT");
            List<TeldeRelActionData> actionDataList = new ArrayList<>();
            actionDataList.add(teldeRelActionData);
            TeldeRelActions postActions = new TeldeRelActions();
            postActions.setData(actionDataList);
            TeldeRelData postData = new TeldeRelData();
            postData.setActions(postActions);
            List<TeldeRelData> data = new ArrayList<>();
            data.add(postData);
            TeldeRel teldeRel = new TeldeRel();
            teldeRel.setData(data);
            userPost.setGenericFeedData(teldeRel);
            // The echoed bubble shows the action's normal-state label as its text.
            userPost.setText(teldeRelActionData.getNormalState());
            posts.add(userPost);
            adapter.notifyItemInserted(posts.size() - 1);
            SmoothGridLayoutManager smoothScroller = (SmoothGridLayoutManager) recyclerView.getLayoutManager();
            smoothScroller.scrollToPositionWithOffset(posts.size() - 1, 1);

            // The indicator is added before sending so that, if the socket drops,
            // onSocketConnected sees a pending reply and resends lastSendAction.
            addTypingIndicator();
            SpotBotChannelClient.getInstance().postBotAction(botInfo.get_id(), actionData.getParams(), teldeRelActionData.getActionData());
        }
    }

    /**
     * Failures from the bus, such as unregistering a subscriber that is not registered, are logged
     * rather than thrown.
     */
    public void unregisterEventBus() {
        try {
            SharedComponentHolder.getComponent().unregister(this);
        } catch (Exception ex) {
            SCLogsManager.getInstance().warnThrowable(ex);
        }
    }

    /**
     * Entry point for camera, gallery and document picks. Only RESULT_OK is handled, and request
     * codes 1234 (video capture), 201 (gallery) and 1176 (document) choose the handler. All three
     * use currentPost, so the bottom-sheet event must have set it first. Any exception, such as a
     * null Intent, is logged.
     */
    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data, String rs) {
        SCLogsManager
                .getInstance()
                .infoCaller("onActivityResult() called with: requestCode = ["
                        + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        try {
            if (resultCode == Activity.RESULT_OK) {

                // Guarantees an empty, non-null list before a pick is handled.
                if (galleryAssets == null || galleryAssets.isEmpty()) {
                    galleryAssets = new ArrayList<>();
                }
                galleryAssets.clear();

                if (requestCode == 1234) {
                    SCLogsManager.getInstance().infoCaller("REQUEST_VIDEO_CAPTURE");
                    Uri recordedVideoUri = Uri.parse(data.getDataString());
                    SCLogsManager.getInstance().infoCaller("recordedVideoUri: " + recordedVideoUri);
                    String videoPath = RealPathUtil.getRealPathFromUriAPI19(getActivity(), recordedVideoUri);
                    SCLogsManager.getInstance().infoCaller("real path from uri: " + videoPath);
                    // The real file path is resolved from the content Uri; it may be null, and
                    // handleVideoResult still uses the Uri for thumbnails on newer Android
                    // versions.
                    handleVideoResult(recordedVideoUri, videoPath, null, currentPost.getId());
                } else if (requestCode == 201) {
                    SCLogsManager.getInstance().infoCaller("REQUEST_GALLERY_CODE");
                    handleGalleryResult(galleryAssets, data, currentPost.getId());
                } else if (requestCode == 1176) {
                    SCLogsManager.getInstance().infoCaller("REQUEST_DOCUMENT_ATTACHMENT");
                    Uri documentUri = data.getData();
                    handleDocumentPicked(documentUri, currentPost.getId());
                } else {
                    SCLogsManager.getInstance().errorCaller(" Request code is not of camera/gallery type: " + requestCode);
                }
            } else {
                SCLogsManager.getInstance().errorCaller(" Request for system_resource(camera/gallery) failed: " + resultCode);
            }
        } catch (Exception ex) {
            SCLogsManager.getInstance().errorThrowable(ex);
        }

    }

    /**
     * Resolves a readable path for the picked document: the path of a file: Uri, otherwise
     * RealPathUtil, otherwise FileUtils. When all of these fail it shows a toast and stops without
     * adding anything.
     */
    public void handleDocumentPicked(Uri datUri, String postId) {
        Attachment attachment = new Attachment();

        String uriString;
        String myFile;

        if ("file".equals(datUri.getScheme())) {
            uriString = datUri.getPath();
        } else {
            uriString = RealPathUtil.getRealPathFromUriAPI19(getActivity(), datUri);
        }

        if (uriString != null) {
            myFile = uriString;

        } else {
            myFile = FileUtils.getInstance().getFilePathFromURI(datUri);
        }

        if (myFile == null) {
            Toast.makeText(getActivity(), getString(R.string.error_file_path), Toast.LENGTH_SHORT).show();
            return;
        }
        attachment.setMimeType(FileUtils.getInstance().getMimeType(datUri));
        attachment.setDocumentUri(String.valueOf(datUri));

        attachment.setAttachmentUrl(myFile);
        attachment.setAttachmentType("file");

        int imageHeight = 0;
        int imageWidth = 0;
        String attachmentUrl = attachment.getAttachmentUrl();
        boolean isImage = false;
        // Only image and video files get their dimensions decoded; for other documents, height and
        // width stay 0 and are not set on the attachment.
        if (attachmentUrl != null && !TextUtils.isEmpty(attachmentUrl)) {
            isImage = FileUtils.getInstance().isValidImageFile(attachmentUrl);
            if (isImage || FileUtils.getInstance().isValidVideoFile(attachmentUrl)) {
                BitmapFactory.Options bitMapOptions = new BitmapFactory.Options();
                bitMapOptions.inJustDecodeBounds = true;
                FileUtils.getInstance().getImageOptions(bitMapOptions, datUri, attachmentUrl);
                imageWidth = bitMapOptions.outWidth;
                imageHeight = bitMapOptions.outHeight;
                attachment.setHeight(String.valueOf(imageHeight));
                attachment.setWidth(String.valueOf(imageWidth));
            }
        }
        // Every document, including an image file, is uploaded with type "file" and a new ObjectId
        // hex string as its id, which also forms the second half of the upload key.
        attachment.setAttachmentType("file");
        attachment.setAttachmentId(new ObjectId().toString());
        appendUploadPost(attachment);
        uploadAttachment(attachment, imageHeight, imageWidth, postId);

    }

    /**
     * Builds an image attachment from one picked asset, reading its width and height without
     * decoding pixels, then adds it to the post and starts its upload.
     */
    public void handleGalleryImage(int pos, List<GalleryAsset> galleryAssets, String postId) {
        //Prepare Attachment
        Attachment attachment = new Attachment();
        BitmapFactory.Options bitMapOptions = new BitmapFactory.Options();
        bitMapOptions.inJustDecodeBounds = true;
        Uri uri = galleryAssets.get(pos).getUri();
        String url = galleryAssets.get(pos).getUrl();
        // With a null url no bounds are read, and the width and height stay 0.
        if (url != null) {
            FileUtils.getInstance().getImageOptions(bitMapOptions, uri, url);
        }

        int imageWidth = bitMapOptions.outWidth;
        int imageHeight = bitMapOptions.outHeight;

        attachment.setHeight(String.valueOf(imageHeight));
        attachment.setWidth(String.valueOf(imageWidth));

        attachment.setAssetId(galleryAssets.get(pos).getAssetId());
        attachment.setAttachmentUrl(galleryAssets.get(pos).getUrl());
        attachment.setAttachmentType("image");
        attachment.setAttachmentId(new ObjectId().toString());
        appendUploadPost(attachment);
        uploadAttachment(attachment, imageHeight, imageWidth, postId);

    }

    /**
     * Dimensions come from the video's thumbnail, not from the video file. If the snapshot cannot
     * be decoded, BitmapFactory leaves -1 in both values, and that is what gets stored.
     */
    public void handleVideoAttachment(Attachment attachment, String postId) {

        List<Attachment> attachments = new ArrayList<>();
        BitmapFactory.Options bitMapOptions = new BitmapFactory.Options();
        // By setting inJustDecodeBounds to true
        // decodeFile() won't return the bitmap,
        // only the outWidth and outHeight
        bitMapOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(attachment.getSnapshotUrl(), bitMapOptions);

        int imageWidth = bitMapOptions.outWidth;
        int imageHeight = bitMapOptions.outHeight;

        attachment.setHeight(String.valueOf(imageHeight));
        attachment.setWidth(String.valueOf(imageWidth));
        attachment.setAttachmentType("video");
        attachment.setAttachmentId(new ObjectId().toString());

        appendUploadPost(attachment);
        uploadAttachment(attachment, imageHeight, imageWidth, postId);

    }

    /**
     * Reports whether the last post has at least one custom-data field, which makes leaving ask
     * for confirmation in closeIfNoPosts. Each nested check guards one step of the chain, so any
     * missing level gives false.
     */
    public boolean hasCustomData() {
        boolean hasCustomData = false;
        if (posts != null && posts.size() > 0) {
            Post post = posts.get(posts.size() - 1);
            if (!ObjectHelper.isEmpty(post.getGenericFeedData())) {
                if (!ObjectHelper.isEmpty(post.getGenericFeedData().getData())) {
                    if (!ObjectHelper.isEmpty(post.getGenericFeedData().getData().get(0))) {
                        if (!ObjectHelper.isEmpty(post.getGenericFeedData().getData().get(0).getCustomData())) {
                            if (!ObjectHelper.isEmpty(post.getGenericFeedData().getData().get(0).getCustomData().getData())) {
                                if (post.getGenericFeedData().getData().get(0).getCustomData().getData().size() != 0) {
                                    hasCustomData = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return hasCustomData;
    }

    /**
     * Opens the picker sheet limited to images, videos and documents, then stores the event's
     * upload settings and target post for the pick handlers to read.
     */
    @Subscribe
    public void onActionOpenBottomSheet(TeldeRelUploadState event) {
        bottomSheet = new BottomSheetFragment();
        // listener is this fragment, so the sheet's pick results come back into onActivityResult2.
        bottomSheet.setListener(listener);
        Bundle bundle = new Bundle();
        bundle.putBoolean("only_images_videos_documents", true);
        bottomSheet.setArguments(bundle);
        bottomSheet.show(getActivity().getSupportFragmentManager(), bottomSheet.getTag());
        this.uploadUrl = event.getUploadUrl();
        this.deleteUrl = event.getDeleteUrl();
        this.uploadKey = event.getUploadKey();
        this.currentPost = event.getCurrentPost();
    }

    /**
     * Every action from the list comes through here and is recorded for the socket-reconnect
     * resend.
     */
    @Subscribe
    public void onActionSendToBot(TeldeRelAction actionData) {
        lastSendAction = actionData;
        sendActionToBot(actionData);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1311 is the request code that onOpenUserForm passes to loadChatBotUserForm. The form
        // values come back under "inputBundle"/"input" with the action under "teldeRelActionData".
        if (requestCode == 1311 && resultCode == Activity.RESULT_OK) {
            try {
                Bundle bundle = data.getBundleExtra("inputBundle");
                // The form values are an unchecked HashMap sent as the action's params; a missing
                // bundle or extra throws and is logged.
                HashMap formData = (HashMap) bundle.getSerializable("input");
                TeldeRelActionData currentActionData = data.getParcelableExtra("teldeRelActionData");
                TeldeRelAction postAction = new TeldeRelAction(currentActionData, formData);
                lastSendAction = postAction;
                sendActionToBot(postAction);
            } catch (Exception exp) {
                SCLogsManager.getInstance().warnThrowable(exp);
            }
        }
    }

    /**
     * Each batch of bot posts is merged on its own thread. Nothing happens once the fragment has
     * no activity.
     */
    @Subscribe
    public void onChatReceived(FetchBotChatEvent chatEvent) {
        SCLogsManager.getInstance().info("BotChat", "onChatReceived");
        if (getActivity() != null) {
            ChatLoaderThread chatLoaderThread = new ChatLoaderThread(getActivity(), chatEvent, lastSendAction, adapter, recyclerView);
            chatLoaderThread.start();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment gives itself as the listener for later bottom sheets.
        listener = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bot_chat, null, false);
        ColoriseUtil.coloriseBackgroundView(view, ThemeColors.getInstance(view.getContext()).getLightColor());
        recyclerView = view.findViewById(R.id.recycler_view);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        ColoriseUtil.coloriseBackgroundView(recyclerView, ThemeColors.getInstance(recyclerView.getContext()).getLightColor());
        botInfo = getArguments().getParcelable("spotInfo");
        argumentSize = getArguments().getInt("size");
        // Must run before setupRecycler, since the adapter is built on this list, and before
        // fetchBotData, since replies are appended to it.
        posts = new ArrayList<>();
        setupRecycler(recyclerView);
        fetchBotData();
        return view;
    }

    /**
     * Bus events may arrive off the main thread, so list changes are posted to the UI thread.
     */
    @Subscribe
    public void onDeleteResponseReceived(MutableText serverResponseData) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(() -> handleDeleteResponse(serverResponseData));

    }

    @Override
    public void onDestroyView() {
        // Detaching the adapter lets the list release its views when the view is destroyed.
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        unregisterEventBus();
    }

    /**
     * Opens a PDF viewer titled with the bot's name; failures are logged.
     */
    @Subscribe
    public void onOpenPDF(UrlContainer url) {
        SCLogsManager.getInstance().info("BotChat", "onOpenPDF");
        try {
            Bundle bundle = new Bundle();
            bundle.putString("title", botInfo.get_bot().getName());
            bundle.putString("url", url.getUrl());
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), PDFViewFragment.class, bundle, true, true);
            return;
        } catch (Exception ex) {
            SCLogsManager.getInstance().errorThrowable(ex);
        }
    }

    /**
     * Opens the chat-bot user form for the given post with request code 1311. Its result comes
     * back to onActivityResult and is sent as an action.
     */
    @Subscribe
    public void onOpenUserForm(NotificationAction expandedFeedEvent) {
        try {
            Bundle bundle = new Bundle();
            bundle.putParcelable("post", expandedFeedEvent.getPost());
            bundle.putString("title", expandedFeedEvent.getTitle());
            bundle.putString("actionLabel", expandedFeedEvent.getActionLabel());
            FragmentUtils.getInstance().loadChatBotUserForm(getActivity(), bundle, true, this, 1311);
        } catch (Exception exp) {
            SCLogsManager.getInstance().warnThrowable(exp);
        }
    }

    /**
     * Applied on the UI thread because it changes the shared list and notifies the adapter.
     */
    @Subscribe
    public void onResponseReceived(BotUploadResponseEvent serverResponseData) {
        runOnUi(() -> handleUploadResponse(serverResponseData));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers each time the fragment resumes, before the toolbar is updated with the bot's
        // name; registration failures are logged.
        registerEventBus();
        onFragmentResumed();
        openHomeWithMessage(botInfo.get_bot().getName());
    }

    @Subscribe
    public void onSocketConnected(SocketStateEvent socketEvent) {
        // Only socket states 1 and 4 trigger the resend.
        if (socketEvent != null && (socketEvent.getState() == 1 || socketEvent.getState() == 4)) {
            // A "TYPING" placeholder at the end means the last action got no reply, so
            // lastSendAction is sent again with its params.
            if (posts.size() > 0 && posts.get(posts.size() - 1).getTemplate().equalsIgnoreCase("TYPING")) {
                if (lastSendAction != null)
                    SpotBotChannelClient.getInstance().postBotAction(botInfo.get_id(), lastSendAction.getParams(), lastSendAction.getActionData().getActionData());
            }
        }
    }

    /**
     * Progress is applied on the UI thread; events are dropped after the fragment leaves its
     * activity.
     */
    @Subscribe
    public void onUploadProgressToserver(UploadProgressToServer uploadProgressToServer) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(() -> handleUploadProgress(uploadProgressToServer));
    }

    /**
     * If the attachment has no server response yet, it is removed locally and its upload job
     * cancelled. Otherwise a delete job with the stored server data is queued, and the attachment
     * is removed later in handleDeleteResponse.
     */
    @Subscribe
    public void sendDeleteTeldeRelAttachment(DeleteTeldeRelAttachment event) {
        Post post = event.getPost();
        String attachmentId = event.getAttachmentId();
        deleteUrl = event.getDeleteUrl();
        List<ImageFilePaths> paths = new ArrayList<>();
        ImageFilePaths imageFilePaths = new ImageFilePaths();
        imageFilePaths.setDeleteUrl(deleteUrl);
        imageFilePaths.setDeleted(false);
        imageFilePaths.setServerResponseData(event.getServerResponseData());
        paths.add(imageFilePaths);
        FileUploaderModel model = new FileUploaderModel(post.getId() + "|" + attachmentId, System.currentTimeMillis(), paths, 4, null, null);
        // An empty server response means the upload never finished, so there is nothing on the
        // server to delete.
        if (post != null && ObjectHelper.isEmpty(event.getServerResponseData())) {
            runOnUi(() -> removeAttachmentForDelete(event));
            CoroutineDispatchers.getInstance().cancelUpload(post.getId() + "|" + event.getAttachmentId());
        } else {
            SpotBotChannelClient.getInstance().saveFileUpload(model);
        }

    }

    /**
     * Builds the exit confirmation on a custom layout, showing only the title. Exit leaves the
     * chat; cancel only closes the dialog.
     */
    public void showRetryDialog() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        /*inflate dialog with custom view*/
        final View dialogView = inflater.inflate(R.layout.dialog_custom_alert, null, false);
        SCTextView tvTitle = dialogView.findViewById(R.id.tv_dialog_title);
        dialogView.findViewById(R.id.tv_dialog_message).setVisibility(View.GONE);
        ColoriseUtil.coloriseText(tvTitle, ThemeColors.getInstance(tvTitle.getContext()).getTextDarkColor());
        tvTitle.setText(R.string.exit_bot_chat_message);
        //AlertDialog
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setView(dialogView);
        alertDialog.setPositiveButton(R.string.exit, (dialog, id) -> onRetryConfirmed(dialog, id));
        alertDialog.setNegativeButton(R.string.cancel, BotChatFragment::dismissDialog);
        // Not cancelable, so the back key and outside taps do not dismiss it; one of the two
        // buttons must be chosen.
        alertDialog.setCancelable(false);
        AlertDialog dialog = alertDialog.create();
        dialog.show();
        // Buttons can be recolored only after show(), because getButton returns null until the
        // dialog is created.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ThemeColors.getInstance(dialogView.getContext()).getPrimaryColor());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ThemeColors.getInstance(dialogView.getContext()).getTextDarkGrayColor());
    }

    /**
     * Replaces a post in place with its updated copy and refreshes that row. The findPostById
     * check keeps indexOfPost from falling back to position 0 for an unknown id.
     */
    @Subscribe
    public void updateBotList(PostEvent postEvent) {
        if (postEvent != null) {
            try {
                if (findPostById(postEvent.getPost().getId()) == null) return;
                int pos = indexOfPost(postEvent.getPost().getId());
                posts.set(pos, postEvent.getPost());
                // Events for posts that are not in this chat are ignored.
                runOnUi(() -> refreshItem(pos));
            } catch (Exception e) {
                SCLogsManager.getInstance().warnThrowable(e);
            }
        }
    }

    /**
     * Adapter for the delete path, posted to the UI thread from sendDeleteTeldeRelAttachment.
     */
    private void removeAttachmentForDelete(DeleteTeldeRelAttachment event) {
        removeAttachmentFromPost(event.getPost(), event.getAttachmentId());
    }

    private void refreshItem(int pos) {
        adapter.notifyItemChanged(pos);
    }

    /**
     * Runs the exit hook, cancels toward the target fragment, and pops the back stack up to and
     * including the entry named after this class. BotChatClosedEvent is posted only when the
     * "size" argument was 1.
     */
    public void exitFragment() {
        onBeforeExit();
        returnResultToTarget();
        // POP_BACK_STACK_INCLUSIVE also removes the entry that added this chat, not only those
        // above it.
        getActivity().getSupportFragmentManager().popBackStack(BotChatFragment.class.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if (argumentSize == 1) {
            SharedComponentHolder.getComponent().post(new BotChatClosedEvent());
        }
    }

    public void registerEventBus() {
        try {
            SharedComponentHolder.getComponent().register(this);
        } catch (Exception ex) {
            SCLogsManager.getInstance().warnThrowable(ex);
        }
    }

    /**
     * Called when the chat becomes visible again; it either confirms leaving or leaves, based on
     * the last post.
     */
    public void onReturnedToChat() {
        closeIfNoPosts();
    }

    /**
     * Empty hook run first by exitFragment; subclasses may override it.
     */
    public void onBeforeExit() {
    }

    /**
     * Background merge of one bot reply. It holds the activity, adapter and list only weakly so
     * the thread does not keep a closed screen alive, and it stops if any of them has been
     * collected.
     */
    private static class ChatLoaderThread extends Thread {

        WeakReference<Activity> activityRef;
        FetchBotChatEvent chatEvent;
        TeldeRelAction lastAction;
        WeakReference<PostsAdapter> adapterRef;
        WeakReference<RecyclerView> rvRef;

        public ChatLoaderThread(Activity activity, FetchBotChatEvent chatEvent, TeldeRelAction lastAction, PostsAdapter adapter, RecyclerView recyclerView) {
            this.activityRef = new WeakReference<>(activity);
            this.chatEvent = chatEvent;
            this.lastAction = lastAction;
            this.adapterRef = new WeakReference<>(adapter);
            this.rvRef = new WeakReference<>(recyclerView);
        }

        @Override
        public void run() {
            Activity activity = activityRef.get();
            PostsAdapter adapter = adapterRef.get();
            RecyclerView rv = rvRef.get();
            // Any of the three being gone means the screen has closed, so the reply is dropped.
            if (activity == null || adapter == null || rv == null) return;


            try {
                BaseFragment baseFragment = FragmentUtils.getInstance().getCurrentFragment((FragmentActivity) activity);
                if (baseFragment != null) {
                    baseFragment.dismissProgressSafely();
                }
                List<Post> newPosts = chatEvent.getFeedList();
                // A reply whose first post is a "GENERICFORM" is not shown; it is posted as a
                // NotificationAction, which onOpenUserForm turns into the user form. An empty
                // reply throws here and is logged.
                if (newPosts.get(0).getTemplate().equalsIgnoreCase("GENERICFORM")) {
                    NotificationAction expandedFeedEvent = new NotificationAction("Create ticket", "Create", null, newPosts.get(0));
                    SharedComponentHolder.getComponent().post(expandedFeedEvent);
                } else {
                    // The one-second pause keeps the typing indicator visible before the reply
                    // replaces it.
                    Thread.sleep(1000);
                    // The shared static list and the adapter notification are both handled on the
                    // UI thread.
                    activity.runOnUiThread(() -> {
                        try {
                            BotChatFragment.posts.addAll(newPosts);
                            if (BotChatFragment.posts.size() > 0) {
                                // Removes every "TYPING" placeholder, including one just appended
                                // with the new posts, using the iterator so the list can be
                                // changed during the loop.
                                for (Iterator<Post> iter = BotChatFragment.posts.iterator(); iter.hasNext(); ) {
                                    Post p = iter.next();
                                    if (p.getTemplate().equalsIgnoreCase("TYPING")) {
                                        iter.remove();
                                        lastAction = null;
                                    }
                                }
                            }
                            updateAdapterAfterLoad(adapter, rv);
                        } catch (Exception exp) {
                            SCLogsManager.getInstance().errorThrowable(exp);
                        }
                    });
                }
            } catch (Exception exp) {
                SCLogsManager.getInstance().errorThrowable(exp);
            }
        }

        /**
         * Rebinds the whole list and scrolls to the last post with a 1-pixel offset.
         */
        private static void updateAdapterAfterLoad(PostsAdapter adapter, RecyclerView rv) {
            adapter.notifyDataSetChanged();
            SmoothGridLayoutManager smoothScroller = (SmoothGridLayoutManager) rv.getLayoutManager();
            smoothScroller.scrollToPositionWithOffset(BotChatFragment.posts.size() - 1, 1);
        }
    }

    /**
     * Only delegates to the superclass; unregistering happens in onDetach.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The incoming list parameter is replaced with a new one. A video pick uploads only the first
     * asset as a video; an image pick scales every asset and uploads each one separately.
     */
    public void handleGalleryResult(List<GalleryAsset> galleryAssets, final Intent data, String postId) {
        galleryAssets = new ArrayList<>();
        final ArrayList assets = data.getParcelableArrayListExtra("ImagePickerAssets");
        SCLogsManager.getInstance().infoCaller("REQUEST_GALLERY_CODE");
        ArrayList<GalleryAsset> resultPhotos = FileUtils.getInstance().getGalleryAssetsFromAssets(assets);
        boolean isVideo = FileUtils.getInstance().isVideoAsset(assets);

        if (isVideo) {
            if (resultPhotos.size() > 0) {
                handleVideoResult(resultPhotos.get(0).getUri(), resultPhotos.get(0).getUrl(), resultPhotos.get(0).getAssetId(), postId);
            }
        } else {
            // Scaled copies are made first, so each handleGalleryImage call reads the scaled
            // files.
            FileUtils.getInstance().createScaledImages(resultPhotos);
            for (int i = 0; i < resultPhotos.size(); i++) {
                handleGalleryImage(i, resultPhotos, postId);
            }
        }
    }

    /**
     * Creates a video attachment with its path and asset id, finds a thumbnail, and passes it on
     * for sizing and upload.
     */
    public void handleVideoResult(Uri videoUri, String videoPath, String videoId, String postId) {
        Attachment attachment = new Attachment();
        String videoThumbnailPath;

        attachment.setAttachmentType("video");
        attachment.setAttachmentUrl(videoPath);
        attachment.setAssetId(videoId);

        // On Android 10 and above the thumbnail comes from a content Uri: the MediaStore video Uri
        // for the asset id when there is one, else the recorded Uri. Older versions use the file
        // path.
        if (BuildUtils.getInstance().is29AndAbove()) {
            Uri newUri = videoId != null ? Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoId) : videoUri;
            videoThumbnailPath = FileUtils.getInstance().getThumbnailForVideo(newUri.toString());
        } else {
            videoThumbnailPath = FileUtils.getInstance().getThumbnailForVideo(videoPath);
        }
        attachment.setSnapshotUrl(videoThumbnailPath);
        SCLogsManager.getInstance().debugCaller("attachment created");
        handleVideoAttachment(attachment, postId);

    }

    /**
     * Routed to the UI thread because it changes a post's row.
     */
    @Subscribe
    public void onShowRetryUploadPost(ShowRetryUploadPost uploadEvent) {
        getActivity().runOnUiThread(() -> handleRetryUploadPost(uploadEvent));
    }

    /**
     * Clears the paused flag for the retried attachment on the UI thread, then announces the
     * update.
     */
    @Subscribe
    public void updatePostOnRetry(PostAttachmentEvent postAttachmentEvent) {
        getActivity().runOnUiThread(() -> handlePostRetry(postAttachmentEvent));
    }

}
