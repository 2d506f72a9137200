/*
 * Keeps one process-wide list of attachments picked from the photo or video gallery, the camera
 * picker or the system document picker, and the fragment that hosts them. The open methods start a
 * picker, and the host must pass each result to onActivityResult, which routes it by request code.
 * A recorded video, or a single video chosen in the gallery, first goes to the trim screen. Its
 * result comes back under REQUEST_VIDEO_TRIM_CODE, a background task builds the video attachment,
 * and the attachment is added on the UI thread. When an attachment is added, the icon states
 * change by its type, scaled images are rebuilt, a TogglePostEvent saying whether the list is
 * empty is posted, and the listener is told, except that a gallery image pick posts no separate
 * event and a trimmed video posts two, one on return and one when its attachment is added. reset()
 * drops the shared instance, so the next getInstance call binds a new fragment.
 */
package attachment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.nguyenhoanglam.imagepicker.model.Asset;
import com.nguyenhoanglam.imagepicker.ui.imagepicker.AssetPicker;
import com.garrivik.base.videotrimmer.utils.RealPathUtil;
import com.garrivik.milestone.BaseApplication;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.GalleryAsset;
import com.garrivik.milestone.utils.BuildUtils;
import com.garrivik.milestone.utils.FeedUtils;
import com.garrivik.milestone.utils.FileUtils;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread;

import app.config2.AppContext;
import app.events.SharedComponentHolder;
import app.events.TogglePostEvent;
import app.extensions.StringUtilsKt;
import res.StringIds;
import app.res.ViewIds;
import app.theme.ThemeColors;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton class to handle operation of picking images from device,capturing using camera
 */
public class AttachmentPicker {

    /**
     * Attachment listener to update the view on selection/capturing an attachment
     */
    public interface AttachmentListener {
        /**
         * Called with the single attachment added by a document pick or by addOrReplaceAttachment;
         * for a trimmed video this happens on the UI thread after the background work finishes.
         */
        void onAttachmentSelected(Attachment attachment);

        /**
         * Called only from the gallery image branch, and it gets just the newly added attachments
         * rather than the whole list.
         */
        void onAttachmentsSelected(List<Attachment> attachments);
    }

    /**
     * Request codes that onActivityResult uses to route results; the trim code is also given to
     * the trim fragment so that its result comes back here.
     */
    private static final int REQUEST_VIDEO_CAPTURE = 1234;
    private static final int REQUEST_VIDEO_TRIM_CODE = 301;
    private static final int REQUEST_DOCUMENT_ATTACHMENT = 1176;
    private static final int REQUEST_GALLERY_CODE = 201;

    /**
     * Volatile so that the double-checked creation in createInstance sees a fully built instance
     * across threads.
     */
    private static volatile AttachmentPicker instance;
    /**
     * Tags that openPicker compares with equals to choose between the camera picker and the
     * document picker.
     */
    private final String cameraType = "CAMERA";
    private final String fileType = "FILE";
    /**
     * Shared, mutable and kept in the order items were added; document picks skip exact URL
     * duplicates, addOrReplaceAttachment replaces them, and gallery picks are appended without any
     * check.
     */
    public List<Attachment> attachments = new ArrayList<>();
    public String filePath, selectedPath;
    /** Group the picked attachments are posted to; null for the main feed. Cleared with the instance by reset(). */
    private String groupId;
    /**
     * When false, the icon setters do nothing, but the list, events and listener still update.
     */
    private boolean viewsEnabled = true;
    /**
     * Checked as a second host wherever fragment is null.
     */
    private Activity activity;
    private Fragment fragment;

    /**
     * Reached only through getInstance and createInstance.
     */
    private AttachmentPicker(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Helper method to create instance of the AttachmentPicker class
     *
     * @param fragment instance of the fragment
     * @return instance of the AttachmentPicker
     */
    private static AttachmentPicker createInstance(Fragment fragment) {
        // The outer test also passes when the current instance has a null fragment, but the inner
        // test builds a new instance only when none exists, so that instance is returned as it is.
        if (instance == null || instance.fragment == null) {
            synchronized (AttachmentPicker.class) {
                if (instance == null) {
                    instance = new AttachmentPicker(fragment);
                }
            }
        }
        return instance;
    }

    /**
     * Method to get the instance of the AttachmentPicker class
     *
     * @param fragment instance of the fragment
     * @return instance of the AttachmentPicker
     */
    public static AttachmentPicker getInstance(Fragment fragment) {
        // The fragment argument is used only when an instance is created; later calls with another
        // fragment get the instance bound to the first one until reset() is called.
        if (instance == null || instance.fragment == null) {
            instance = createInstance(fragment);
        }
        return instance;
    }

    /**
     * Method to check if particular attachment is present in the list of attachments
     *
     * @param path path of the attachment to check
     * @return return true if attachment present, else false
     */
    private boolean containsAttachment(String path) {
        // A null path is never treated as present.
        if (path == null) return false;
        boolean contains = false;
        for (Attachment attachment : attachments) {
            // Matches only an exact URL equal to the resolved path, so two paths to the same file
            // count as different.
            if (ObjectHelper.isExactlySame(attachment.getAttachmentUrl(), path)) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * Handle activity results
     *
     * @param requestCode request code to check which action has to be taken
     * @param resultCode  result code to confirm that the activity result was successful or not
     * @param data        returned intent from the activity result
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SCLogsManager.getInstance().infoCaller("onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "]");
        try {
            // A result that is not OK skips every branch below; a cancelled trim still posts an
            // event with the value true whether or not the list is empty.
            if (resultCode == Activity.RESULT_OK) {
                // Recorded videos take the same trim route as gallery videos, with a null asset
                // id, and the early return skips the event posted below.
                if (requestCode == REQUEST_VIDEO_CAPTURE) { // open video trim for the recorded video
                    SCLogsManager.getInstance().infoCaller("REQUEST_VIDEO_CAPTURE");
                    //get video uri
                    final Uri recordedVideoUri = data.getData();
                    SCLogsManager.getInstance().infoCaller("recordedVideoUri: " + recordedVideoUri);
                    String realPath = RealPathUtil.getRealPathFromUriAPI19(fragment.getContext(), recordedVideoUri);
                    SCLogsManager.getInstance().infoCaller("real path from uri: " + realPath);
                    openVideoTrim(realPath, null);
                    return;
                } else if (requestCode == REQUEST_VIDEO_TRIM_CODE) {
                    SCLogsManager.getInstance().infoCaller("REQUEST_VIDEO_TRIM_CODE");
                    int startTime, endTime;
                    boolean skipTrim;
                    // Both extras default to -1, so when both are missing they are equal and
                    // creation is skipped, as for 0 and 0; 2000 and 12000 go on to the background
                    // task.
                    startTime = data.getIntExtra("extra_video_start", -1);
                    endTime = data.getIntExtra("extra_video_end", -1);
                    skipTrim = data.getBooleanExtra("extra_video_skip_trim", false);
                    String videoFilePath = data.getStringExtra("extra_video_path");
                    String assetId = data.getStringExtra("extra_asset_id");
                    if (startTime == endTime) {
                        SCLogsManager.getInstance().warnCaller("Video Trim start and end time are same.");
                    } else {
                        // Runs off the main thread, so the event posted below shows the list
                        // before this video is added; addOrReplaceAttachment posts another one
                        // later.
                        GarriVikBackgroundThread.runHeavyWeightTask(() -> createVideoAttachment(assetId, videoFilePath, startTime, endTime, skipTrim));
                    }
                } else if (requestCode == REQUEST_DOCUMENT_ATTACHMENT) {
                    SCLogsManager.getInstance().infoCaller("REQUEST_DOCUMENT_ATTACHMENT");
                    Uri documentUri = Uri.parse(data.getDataString());
                    // Masks the intent flags so that only the read and write grants actually
                    // received are made persistable.
                    final int takeFlags = data.getFlags()
                            & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    // Keeps access to the document URI beyond this result, which the
                    // ACTION_OPEN_DOCUMENT request in openFileManager allows.
                    AppContext.get().getContentResolver().takePersistableUriPermission(documentUri, takeFlags);
                    Attachment attachment = new Attachment();
                    String realPath;
                    // Resolves a path in three steps: the URI path for file scheme, then
                    // RealPathUtil, then the FileUtils fallback; if all three give null, a toast
                    // is shown and no event is posted.
                    if ("file".equals(documentUri.getScheme())) {
                        realPath = documentUri.getPath();
                    } else {
                        realPath = RealPathUtil.getRealPathFromUriAPI19(fragment.getContext(), documentUri);
                    }
                    if (realPath == null) realPath = FileUtils.getInstance().getFilePathFromURI(documentUri);
                    if (realPath == null) {
                        Toast.makeText(fragment.getContext(), fragment.getString(StringIds.fileReadError), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A duplicate path returns before adding anything or posting an event.
                    if (containsAttachment(realPath)) {
                        SCLogsManager.getInstance().debugCaller("Not adding duplicate file");
                        return;
                    }
                    String mime = fragment.getActivity().getContentResolver().getType(documentUri);
                    attachment.setMimeType(mime);
                    attachment.setDocumentUri(data.getDataString());
                    attachment.setAttachmentUrl(realPath);
                    attachment.setAttachmentType("file");
                    // Both branches compute the size the same way; with no host the size stays
                    // unset.
                    if (fragment != null) {
                        attachment.setSize(FileUtils.getInstance().getFileSizeString(realPath));
                    } else if (activity != null) {
                        attachment.setSize(FileUtils.getInstance().getFileSizeString(realPath));
                    }
                    attachments.add(attachment);
                    updateButtonsForAttachment(attachment);
                    // Rebuilds scaled copies for every image attachment in the list, not only the
                    // new one.
                    FileUtils.getInstance().createScaledImagesForCamera(FeedUtils.getInstance().getAttachmentList(attachments, "image"));
                    if (listener != null) listener.onAttachmentSelected(attachment);
                } else if (requestCode == REQUEST_GALLERY_CODE) {
                    //handle gallery image capture request
                    ArrayList<Asset> imagePaths = data.getParcelableArrayListExtra("ImagePickerAssets");
                    SCLogsManager.getInstance().infoCaller("REQUEST_GALLERY_CODE");
                    ArrayList<GalleryAsset> galleryAssets = FileUtils.getInstance().getGalleryAssetsFromAssets(imagePaths);
                    // Takes the image path when the selection is not a video or when no gallery
                    // assets could be built; otherwise it takes the video path.
                    if (!FileUtils.getInstance().isVideoAsset(imagePaths) || galleryAssets == null || galleryAssets.size() <= 0) {
                        List<Attachment> newAttachments = FileUtils.getInstance().getAttachmentListFromAssets(imagePaths);
                        attachments.addAll(newAttachments);
                        // Icons follow the first attachment in the whole list, so earlier picks
                        // decide the state rather than the newest one.
                        updateButtonsForAttachment(attachments.get(0));
                        FileUtils.getInstance().createScaledImages(galleryAssets);
                        SCLogsManager.getInstance().infoCaller(" gallery image FilePath: " + filePath);
                        if (listener != null) listener.onAttachmentsSelected(newAttachments);
                    } else {
                        // On API 29 and above, createVideoAttachment needs the asset id to build a
                        // MediaStore content URI, so an empty id stops here with a toast.
                        if (ObjectHelper.isEmpty(imagePaths.get(0).getId()) && BuildUtils.getInstance().is29AndAbove()) {
                            Toast.makeText(fragment.getContext(), fragment.getString(StringIds.videoAssetError), Toast.LENGTH_SHORT).show();
                            SCLogsManager.getInstance().debugCaller("AssetId " + imagePaths.get(0).getId());
                            return;
                        }
                        // Only the first selected video is sent to trimming.
                        openVideoTrim(galleryAssets.get(0).getUrl(), String.valueOf(imagePaths.get(0).getId()));
                    }
                } else {
                    // An unknown code is only logged, and the event below is still posted.
                    SCLogsManager.getInstance().errorCaller("Request code is not of camera/gallery type: " + requestCode);
                }
                SCLogsManager.getInstance().debugCaller("selected images: " + attachments.size());
                // The event carries true when the list is empty after handling.
                SharedComponentHolder.getComponent().post(new TogglePostEvent(ObjectHelper.isEmpty(attachments)));
            } else {
                if (requestCode == REQUEST_VIDEO_TRIM_CODE) {
                    SharedComponentHolder.getComponent().post(new TogglePostEvent(true));
                }
                SCLogsManager.getInstance().errorCaller(" Request for system_resource(camera/gallery) failed: " + resultCode);
            }
        } catch (Exception e) {
            // Any exception is logged and not rethrown, so the steps after the failing one are
            // skipped, for example an attachment may be added without the listener being called.
            SCLogsManager.getInstance().errorThrowable(e);
        }
    }

    /**
     * Runs on a background thread. On API 29 and above the thumbnail comes from the MediaStore
     * content URI for the asset id, and on older versions from the file path.
     */
    private void createVideoAttachment(String assetId, String videoFilePath, int startTime, int endTime, boolean skipTrim) {
        String videoThumnail;

        if (BuildUtils.getInstance().is29AndAbove()) {
            Uri contentUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, assetId);
            videoThumnail = FileUtils.getInstance().getThumbnailForVideo(String.valueOf(contentUri));
        } else videoThumnail = FileUtils.getInstance().getThumbnailForVideo(videoFilePath);

        // Only the literal thumbnail result "error" counts as a failure; a null thumbnail still
        // produces an attachment with a null snapshot.
        if (videoThumnail != null && videoThumnail.equalsIgnoreCase("error")) {
            fragment.getActivity().runOnUiThread(() -> onThumbnailError(videoThumnail));
        } else {
            Attachment attachment = new Attachment();
            attachment.setAttachmentType("video");
            attachment.setAttachmentUrl(videoFilePath);
            if (fragment != null) {
                attachment.setSize(FileUtils.getInstance().getFileSizeString(videoFilePath));
            } else if (activity != null) {
                attachment.setSize(FileUtils.getInstance().getFileSizeString(videoFilePath));
            }
            attachment.setAssetId(assetId);
            attachment.setMimeType("video/mp4");
            attachment.setSnapshotUrl(videoThumnail);
            attachment.setVideoTrimStartTime(startTime);
            attachment.setVideoTrimEndTime(endTime);
            attachment.setSkipVideoTrim(skipTrim);
            // Integer division truncates, so start 1500 and end 9200 give 7700 and a duration of
            // 7.
            int duration = endTime - startTime;
            attachment.setDuration(duration / 1000);
            SCLogsManager.getInstance().debugCaller("video attachment created " + attachment);
            // Switches to the UI thread because adding the attachment updates views and posts the
            // event.
            fragment.getActivity().runOnUiThread(() -> onVideoAttachmentReady(attachment));
        }
    }

    /**
     * Wrapper that runs on the UI thread.
     */
    private void onThumbnailError(String videoThumnail) {
        showThumbnailError(videoThumnail);
    }

    /**
     * Wrapper that runs on the UI thread.
     */
    private void onVideoAttachmentReady(Attachment attachment) {
        addOrReplaceAttachment(attachment);
    }

    /**
     * Any type other than the two tags does nothing.
     */
    private void openPicker(boolean includeVideos, String type) {
        SCLogsManager.getInstance().debugCaller("open enableVideo " + includeVideos + " type " + type);
        if (type.equals(cameraType)) {
            startCamera(includeVideos);
        } else if (type.equals(fileType)) {
            openFileManager();
        }
    }

    /**
     * The fragment is used before the activity, and with neither host no picker starts.
     */
    private void startCamera(boolean includeVideos) {
        AssetPicker.Builder builder = null;
        int color = 0;
        String videoOrImagePickerTitle = "";
        if (fragment != null) {
            builder = AssetPicker.with(fragment);
            color = ThemeColors.getInstance(fragment.getContext()).getPrimaryDarkColor();
            videoOrImagePickerTitle = fragment.getResources().getString(StringIds.pickerTitle);
        } else if (activity != null) {
            builder = AssetPicker.with(activity);
            color = ThemeColors.getInstance(activity).getPrimaryDarkColor();
            videoOrImagePickerTitle = activity.getResources().getString(StringIds.pickerTitle);
        }

        if (builder == null) {
            SCLogsManager.getInstance().debugCaller("Unable to create builder in start dual camera");
            return;
        }
        // The color is masked to its low 24 bits as hex, so 0xFF3F51B5 becomes "#3F51B5";
        // camera-only mode hides gallery browsing.
        builder.setIncludeVideos(includeVideos)
                .setToolbarColor(String.format("#%06X", (0xFFFFFF & color))).setCameraOnly(true)
                .setVideoOrImagePickerTitle(videoOrImagePickerTitle)
                .setDirectoryName(StringUtilsKt.capitalize(BaseApplication.userAgentProvider.getAppName()))
                .start();
    }

    /**
     * Method to open video trim screen with an existing video file path
     *
     * @param videoPath path of the video file
     */
    public void openVideoTrim(String videoPath, String assetId) {
        // An empty or null path is only logged, and no trim screen opens.
        if (ObjectHelper.isEmpty(videoPath)) {
            SCLogsManager.getInstance().errorCaller("Unable to proceed, video file path is empty");
        } else {
            SCLogsManager.getInstance().infoCaller("Proceeding with video file path: " + videoPath);
            Bundle args = new Bundle();
            args.putString("extra_video_path", videoPath);
            args.putString("extra_asset_id", assetId);
            // The fragment is passed with the trim code so that the trim result returns through
            // onActivityResult.
            FragmentUtils.getInstance().loadVideoTrimFragment(fragment.getActivity(), args, true, fragment, REQUEST_VIDEO_TRIM_CODE);
        }
    }

    /**
     * Method to check if any attachment in the AttachmentPicker is still in pending state
     *
     * @return true if pending attachments are present else false
     */
    public boolean hasPendingAttachments() {
        // Returns true on the first match, and an empty list gives false.
        for (Attachment attachment : attachments) {
            // file state of a pending attachment
            if (attachment.getFileState() == 308) {
                return true;
            }
        }
        return false;
    }

    /**
     * Update button from the existing attachment
     *
     * @param attachment attachment from which buttons need to be enabled/disabled
     */
    public void updateButtonsForAttachment(Attachment attachment) {
        // The attachment type must not be null. Icon order is image, video, take picture, files,
        // camera. Images enable image, take picture and camera; video enables only video; file
        // enables only files; other types leave the icons unchanged.
        String type = attachment.getAttachmentType();
        if (type.equalsIgnoreCase("image") || "image_preview".equalsIgnoreCase(type)) {
            setIconsEnabled(true, false, true, false, true);
            setIconAlphas(1f, 0.5f, 1f, 0.5f, 1f);
        } else if (type.equalsIgnoreCase("video")) {
            setIconsEnabled(false, true, false, false, false);
            setIconAlphas(0.5f, 1f, 0.5f, 0.5f, 0.5f);
        } else if (type.equalsIgnoreCase("file")) {
            setIconsEnabled(false, false, false, true, false);
            setIconAlphas(0.5f, 0.5f, 0.5f, 1f, 0.5f);
        }
    }

    /**
     * Method called when the thumbnail for a video could not be generated
     *
     * @param videoThumnail error message
     */
    public void showThumbnailError(String videoThumnail) {
        // The argument is not shown; the toast always uses the fixed thumbnailError string.
        Toast.makeText(fragment.getActivity(), fragment.getString(StringIds.thumbnailError), Toast.LENGTH_SHORT).show();
        SCLogsManager.getInstance().debugCaller("Error while creating thumbnail");
    }

    /**
     * Method called when a new attachment needs to be added
     *
     * @param attachment new attachment to be included
     */
    public void addOrReplaceAttachment(Attachment attachment) {
        SCLogsManager.getInstance().infoObject("attachment received: ", attachment);

        // A null attachment is ignored entirely.
        if (attachment != null) {
            /*Removing attachment with the same attachment url before adding new one*/
            for (Attachment attach : attachments) {
                if (ObjectHelper.isExactlySame(attach.getAttachmentUrl(), attachment.getAttachmentUrl())) {
                    // The break right after remove ends the loop before the list changes under the
                    // iterator; only the first match is removed.
                    attachments.remove(attach);
                    break;
                }
            }
            // A replaced entry moves to the end of the list.
            attachments.add(attachment);

            updateButtonsForAttachment(attachment);

            FileUtils.getInstance().createScaledImagesForCamera(FeedUtils.getInstance().getAttachmentList(attachments, "image"));

            SharedComponentHolder.getComponent().post(new TogglePostEvent(ObjectHelper.isEmpty(attachments)));

            if (listener != null) listener.onAttachmentSelected(attachment);
        }
    }

    /**
     * Send request to create a file manager and select an attachment from it
     */
    public void openFileManager() {
        // Both checks are needed because the intent and the launch go through the fragment's
        // activity.
        if (fragment == null || fragment.getActivity() == null) {
            SCLogsManager.getInstance().debugCaller("Fragment or Activity context null, returning from open file manager");
            return;
        }
        // Puts the skipBackgroundCheck extra on the host activity's own intent before the document
        // picker takes over.
        fragment.getActivity().getIntent().putExtra("skipBackgroundCheck", true);
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Any MIME type is allowed, and CATEGORY_OPENABLE limits the choice to documents that can
        // be opened as streams.
        intent.setType("*/*");
        fragment.startActivityForResult(intent, REQUEST_DOCUMENT_ATTACHMENT);
    }

    /**
     * Works only when views are enabled and the fragment has a view; each icon is looked up by id
     * on every call.
     */
    public void setIconAlphas(float imageAlpha, float videoAlpha, float takePictureAlpha, float filesAlpha, float cameraAlpha) {
        if (viewsEnabled && fragment.getView() != null) {
            fragment.getView().findViewById(ViewIds.imageIcon).setAlpha(imageAlpha);
            fragment.getView().findViewById(ViewIds.videoIcon).setAlpha(videoAlpha);
            fragment.getView().findViewById(ViewIds.takePictureIcon).setAlpha(takePictureAlpha);
            fragment.getView().findViewById(ViewIds.filesIcon).setAlpha(filesAlpha);
            fragment.getView().findViewById(ViewIds.cameraIcon).setAlpha(cameraAlpha);
        }
    }

    /**
     * Same conditions as setIconAlphas; the argument order matches the icon order used there.
     */
    public void setIconsEnabled(boolean imageValue, boolean videoValue, boolean takyePictureValue, boolean filesValue, boolean cameraValue) {
        if (viewsEnabled && fragment.getView() != null) {
            fragment.getView().findViewById(ViewIds.imageIcon).setEnabled(imageValue);
            fragment.getView().findViewById(ViewIds.videoIcon).setEnabled(videoValue);
            fragment.getView().findViewById(ViewIds.takePictureIcon).setEnabled(takyePictureValue);
            fragment.getView().findViewById(ViewIds.filesIcon).setEnabled(filesValue);
            fragment.getView().findViewById(ViewIds.cameraIcon).setEnabled(cameraValue);
        }
    }

    /**
     * Method to open file manager
     */
    public void openGallery() {
        SCLogsManager.getInstance().infoCaller("Clicked on gallery icon, to get image from gallery: ");
        // Despite its name, this opens the system document picker through fileType, not the asset
        // gallery.
        openPicker(false, fileType);
    }

    /**
     * Method to open camera with either image/video capture
     *
     * @param includeVideo true if video capture else false
     */
    public void openCamera(boolean includeVideo) {
        // Stops only when both hosts are null.
        if (fragment == null && activity == null) {
            SCLogsManager.getInstance().debugCaller("Fragment context null, returning from start dual camera");
            return;
        }
        openPicker(includeVideo, cameraType);
    }

    /**
     * Only one listener is kept; setting another replaces it, and null turns callbacks off.
     */
    private AttachmentListener listener;

    public void setListener(AttachmentListener listener) {
        this.listener = listener;
    }

    /**
     * Method to open the gallery to select photos.
     */
    public void openPhotoGallery(int maxCount) {
        // Stops only when both hosts are null.
        if (fragment == null && activity == null) {
            SCLogsManager.getInstance().debugCaller("Fragment context null, returning from start photo gallery");
            return;
        }
        AssetPicker.Builder builder = null;
        int color = 0;
        String limitMessage = "";
        String folderTitle = "";
        if (fragment != null) {
            builder = AssetPicker.with(fragment);
            color = ThemeColors.getInstance(fragment.getContext()).getPrimaryDarkColor();
            limitMessage = fragment.getResources().getString(StringIds.photoLimitMessage);
            folderTitle = fragment.getResources().getString(StringIds.photoFolderTitle);
        } else if (activity != null) {
            builder = AssetPicker.with(activity);
            color = ThemeColors.getInstance(activity).getPrimaryDarkColor();
            limitMessage = activity.getResources().getString(StringIds.photoLimitMessage);
            folderTitle = activity.getResources().getString(StringIds.photoFolderTitle);

        }
        // Starts with an empty selection, so earlier picks are not preselected.
        builder.setFolderMode(true).setToolbarColor(String.format("#%06X", (0xFFFFFF & color))).setCameraOnly(false)
                .setShowCamera(false).setFolderTitle(folderTitle)
                .setSelectedAssets(new ArrayList<>()).setMaxSize(maxCount)
                .setDirectoryName(StringUtilsKt.capitalize(BaseApplication.userAgentProvider.getAppName()))
                .setLimitMessage(limitMessage);
        // A maxCount of 1 gives single selection, and any other value gives multiple selection.
        builder.setMultipleMode(maxCount != 1);
        builder.start();
    }

    /**
     * Method to open the gallery to select videos.
     */
    public void openVideoGallery(int maxCount) {
        if (fragment == null && activity == null) {
            SCLogsManager.getInstance().debugCaller("Fragment context null, returning from start video gallery");
            return;
        }
        AssetPicker.Builder builder = null;
        int color = 0;
        String limitMessage = "";
        if (fragment != null) {
            builder = AssetPicker.with(fragment);
            color = ThemeColors.getInstance(fragment.getContext()).getPrimaryDarkColor();
            limitMessage = fragment.getResources().getString(StringIds.videoLimitMessage);

        } else if (activity != null) {
            builder = AssetPicker.with(activity);
            color = ThemeColors.getInstance(activity).getPrimaryDarkColor();
            limitMessage = activity.getResources().getString(StringIds.videoLimitMessage);
        }
        // Shows only videos, with a fixed "Albums" folder title.
        builder.setFolderMode(true).setToolbarColor(String.format("#%06X", (0xFFFFFF & color)))
                .setIncludeOnlyVideos(true).setCameraOnly(false)
                .setShowCamera(false).setFolderTitle("Albums")
                .setSelectedAssets(new ArrayList<>()).setMaxSize(maxCount)
                .setDirectoryName(StringUtilsKt.capitalize(BaseApplication.userAgentProvider.getAppName()))
                .setLimitMessage(limitMessage);
        builder.setMultipleMode(maxCount != 1);
        builder.start();
    }

    /**
     * Held on the shared instance, so reset() discards it with everything else.
     */
    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Code that still holds the old instance keeps its list and fragment, and only the next
     * getInstance call creates a fresh one.
     */
    public static void reset() {
        instance = null;
    }

    /**
     * Turns all icon updates from the setters on or off.
     */
    public void setViewsEnabled(boolean enabled) {
        viewsEnabled = enabled;
    }
}
