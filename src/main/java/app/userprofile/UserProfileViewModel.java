/*
 * Drives the profile edit screen: it validates the submitted name and custom fields, writes the
 * edited values into the cached user, and either sends the update directly or packages a new
 * picture as an upload job. Results reach the UI only as ProfileUiEvent posts, while replies from
 * the network and upload layers arrive through the @Subscribe methods. The constructor calls
 * register() and onCleared calls unregister(), bracketing the time in which those methods receive
 * events. A fetched profile is accepted only after startProfileUpdate has set
 * awaitingProfileUpdate, and only once per call.
 */
package app.userprofile;

import android.net.Uri;
import android.provider.MediaStore;

import com.nguyenhoanglam.imagepicker.model.Asset;
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider;
import com.garrivik.milestone.core.spot.models.CustomFieldDetails;
import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.core.user.models.UserCreate;
import com.garrivik.milestone.core.user.models.UserProfileUploadRequest;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.CustomUserdetails;
import com.garrivik.milestone.models.GalleryAsset;
import com.squareup.otto.Subscribe;
import com.garrivik.milestone.models.request.ImageFilePaths;
import com.garrivik.milestone.models.response.UserProfileModel;
import com.garrivik.milestone.utils.BuildUtils;
import com.garrivik.milestone.utils.ExcludeGenerated;
import com.garrivik.milestone.utils.FileUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.StringUtils;
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel;
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost;


import app.events.PickedMedia;
import app.events.UpdateProfileFromServerEvent;
import app.events.OnUserProfileUpdateFailedEvent;
import app.events.OnUserProfileUpdateSuccessEvent;
import app.network.ResponseUtils;
import app.prefs.AppSettings;
import app.user.api.UserRequestManager;

import attachment.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

import kotlin.text.StringsKt;

import org.bson.types.ObjectId;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UserProfileViewModel extends BaseViewModel {

    @NotNull private final UserRequestManager userService;
    @NotNull private final UserRepository userRepository;
    @NotNull private final SCLogsManager logger;
    @NotNull private final ICoroutineContextProvider contextProvider;
    @NotNull private final FileUtils fileUtil;
    /**
     * Set by startProfileUpdate and cleared by the first UpdateProfileFromServerEvent that
     * follows; while false, profile events from the server are ignored.
     */
    private boolean awaitingProfileUpdate;
    public UserProfileViewModel(@NotNull UserRequestManager userService,
                                @NotNull UserRepository userRepository,
                                @NotNull SCLogsManager logger,
                                @NotNull ICoroutineContextProvider contextProvider,
                                @NotNull FileUtils fileUtil) {
        this.userService = userService;
        this.userRepository = userRepository;
        this.logger = logger;
        this.contextProvider = contextProvider;
        this.fileUtil = fileUtil;
        register();
    }
    /**
     * Converts only the fields that hold a selected value; for three fields where one is blank,
     * the result has two entries. The only caller passes a non-null list.
     */
    private ArrayList<CustomUserdetails> toCustomUserDetails(List<? extends CustomFieldDetails> list) {
        ArrayList<CustomUserdetails> userDetails = new ArrayList<>();
        for (CustomFieldDetails field : list) {
            if (!ObjectHelper.isEmpty(field.getSelectedValue())) {
                CustomUserdetails customUserDetails = new CustomUserdetails();
                customUserDetails.setFieldId(field.getId());
                customUserDetails.setFieldName(field.getFieldName());
                customUserDetails.setFieldValue(field.getSelectedValue());
                userDetails.add(customUserDetails);
            }
        }
        return userDetails;
    }

    /**
     * Runs validateField on every field even after one fails, so each invalid field posts its own
     * error event while the result latches to false. A null or empty list counts as valid.
     */
    private boolean areCustomFieldsValid(List<? extends CustomFieldDetails> list) {
        boolean validated = true;
        if (list != null) {
            validated = true;
            for (CustomFieldDetails field : list) {
                boolean areValid = validateField(field);
                if (validated) {
                    validated = areValid; // Even if there is a single false value, the entire result will eventually be false
                }
            }
        }
        return validated;
    }

    /**
     * Builds the upload job for a new profile picture instead of calling updateProfile; the job
     * carries the image metadata plus the profile request serialized as JSON. With a null
     * attachment, the url, height and width are left null.
     */
    private void uploadProfileImage(UserCreate user, Attachment attachment) {
        ImageFilePaths imageFilePaths = new ImageFilePaths();
        imageFilePaths.setUrl(attachment != null ? attachment.getAttachmentUrl() : null);
        imageFilePaths.setFileState(303);
        imageFilePaths.setUploaded(false);
        imageFilePaths.setHeight(attachment != null ? attachment.getHeight() : null);
        imageFilePaths.setWidth(attachment != null ? attachment.getWidth() : null);
        imageFilePaths.setAttachment(attachment);
        ArrayList<ImageFilePaths> imageFilePathsList = new ArrayList<>();
        imageFilePathsList.add(imageFilePaths);
        UserProfileUploadRequest userProfileUploadRequest = new UserProfileUploadRequest();
        // The same user id fills both the _user and _id fields of the request.
        String userId = userRepository.getUserId();
        userProfileUploadRequest.set_user(userId);
        userProfileUploadRequest.set_channel(getCyroToUtils().getSpotId());
        userProfileUploadRequest.setName(user.getName());
        userProfileUploadRequest.set_id(userId);
        // The image urls are written to app settings before the job is posted; the thumbnail
        // written is whatever the cached user already held, since submitProfile does not set it on
        // this path.
        storeProfileImage(user.getProfileImage());
        storeThumbnailImage(user.getThumbNailImage());
        // A fresh ObjectId string gives each upload job its own id, and the current time is
        // recorded alongside it.
        String fileUid = new ObjectId().toString();
        String payLoad = ResponseUtils.getInstance().toJson(userProfileUploadRequest);
        FileUploaderModel model = new FileUploaderModel(fileUid, System.currentTimeMillis(),
                imageFilePathsList , 2, payLoad, null);
        postEvent(new ProfileUiEvent.UploadImage(
                model));
    }

    /**
     * Posts at most one error event, and exactly one when it returns false. A required empty field
     * fails with EmptyField, while an optional empty field passes untouched. A non-empty EMAIL
     * value must pass isMailValid. A MOBILE value must first start with '+' and then pass
     * isValidMobileNumber, so "5551234" yields MissingPlusMobile without reaching the number
     * check. Any other input type with a value passes.
     */
    private boolean validateField(CustomFieldDetails customField) {
        boolean result = true;
        String selectedValue = customField.getSelectedValue();
        if (customField.isRequired() && ObjectHelper.isEmpty(selectedValue)) {
            logger.debugCaller(customField.getInputType() + " is blank");
            postEvent(new ProfileUiEvent.EmptyField(customField));
            result = false;
        } else {
            if (!ObjectHelper.isEmpty(selectedValue)) {
                if (ObjectHelper.isExactlySame(customField.getInputType(), "EMAIL")
                        && !StringUtils.Companion.getInstance().isMailValid(selectedValue)) {
                    logger.debugCaller(customField.getInputType() + " invalid");
                    postEvent(new ProfileUiEvent.InvalidEmail(customField));
                    result = false;
                } else if (ObjectHelper.isExactlySame(customField.getInputType(), "MOBILE")) {
                    if (!StringsKt.startsWith(selectedValue, '+', false)) {
                        logger.debugCaller(customField.getInputType() + " invalid");
                        postEvent(new ProfileUiEvent.MissingPlusMobile(customField));
                        result = false;
                    } else if (!StringUtils.Companion.getInstance().isValidMobileNumber(selectedValue)) {
                        logger.debugCaller(customField.getInputType() + " invalid");
                        postEvent(new ProfileUiEvent.InvalidMobile(customField));
                        result = false;
                    }
                }
            }
        }
        return result;
    }

    @NotNull
    public final List<GalleryAsset> toGalleryAssets(@Nullable ArrayList<Asset> list, boolean isVideo) {
        List<GalleryAsset> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (Asset asset : list) {
            Uri uri;
            if (isVideo) {
                uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, String.valueOf(asset.getId()));
            } else {
                uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(asset.getId()));
            }
            GalleryAsset galleryAsset = new GalleryAsset(asset.getPath(),
                    String.valueOf(asset.getId()), uri);
            result.add(galleryAsset);
        }
        return result;
    }

    /**
     * Setting the flag before the fetch lets onUpdateProfileFromServerEvent accept the reply this
     * request produces; each call allows one reply to be handled.
     */
    public final void startProfileUpdate() {
        this.awaitingProfileUpdate = true;
        userService.fetchCurrentUserProfile();
    }

    /**
     * Posts the busy state first, then checks the name and the custom fields so every error shows
     * at once; any error ends the busy state and stops. Otherwise the cached user is edited and
     * sent along one of three paths chosen from galleryAsset's url; with no cached user, nothing
     * is sent.
     */
    public final void submitProfile(@Nullable List<? extends CustomFieldDetails> list, @NotNull String name, boolean nameRequired, @Nullable GalleryAsset galleryAsset, @Nullable Attachment attachment) {
        postEvent(new ProfileUiEvent.ShowButtonProgress(true));
        Logger.debugCaller(String.valueOf(list));
        int errors = 0;
        if (nameRequired && ObjectHelper.isEmpty(name)) {
            postEvent(ProfileUiEvent.EmptyNameError.instance);
            errors++;
        }
        if (!areCustomFieldsValid(list)) {
            errors++;
        }
        logger.debugCaller("validation passed: " + (errors == 0));
        if (errors > 0) {
            postEvent(new ProfileUiEvent.ShowButtonProgress(false));
            return;
        }
        UserCreate user = userRepository.getUserInfo();
        if (user != null) {
            String imageUrl = null;
            user.setName(name);
            // A null list leaves the user's existing custom details in place.
            if (list != null) {
                user.setCustomUserDetailsList(toCustomUserDetails(list));
            }
            // The removal case clears both image fields to empty strings, unlike the null used
            // when no picture was chosen.
            if (ObjectHelper.isExactlySame(galleryAsset != null ? galleryAsset.getUrl() : null, "image_removed")) {
                // If user has removed the profile image, then we need not upload it to the server
                user.setProfileImage("");
                user.setThumbNailImage("");
                userService.updateProfile(user);
            } else if (ObjectHelper.isNotEmpty(galleryAsset != null ? galleryAsset.getUrl() : null)) {
                // When getBuildUtils reports 29 and above, the file path is resolved from the
                // content uri through FileUtils; below that, the asset's url is used as the path.
                if (getBuildUtils().is29AndAbove()) {
                    imageUrl = fileUtil.getRealPathFromURI(galleryAsset != null ? galleryAsset.getUri() : null);
                } else if (galleryAsset != null) {
                    imageUrl = galleryAsset.getUrl();
                }
                user.setProfileImage(imageUrl);
                // This path posts an UploadImage event instead of calling updateProfile, so the
                // profile request travels inside the upload job.
                uploadProfileImage(user, attachment);
            } else {
                // No profile image was selected by the user, so we update without a profile pic
                user.setProfileImage(null);
                user.setThumbNailImage(null);
                userService.updateProfile(user);
            }
            // The edited user is written back on all three paths, after the request or upload
            // event has been issued.
            userRepository.setUserInfo(user);
        }
    }
    @ExcludeGenerated
    @NotNull
    public final BuildUtils getBuildUtils() {
        BuildUtils buildUtils = BuildUtils.Companion.getInstance();
        return buildUtils;
    }

    @NotNull
    public final CyroToUtilsMemoryCache getCyroToUtils() {
        CyroToUtilsMemoryCache cyroToUtils = CyroToUtilsMemoryCache.Companion.getInstance();
        return cyroToUtils;
    }

    /**
     * Writes to AppSettings; uploadProfileImage calls this with the user's current profile image
     * url.
     */
    public final void storeProfileImage(@Nullable String profileImageUrl) {
        AppSettings.setProfilePicUrl(profileImageUrl);
    }

    public final void storeThumbnailImage(@Nullable String thumbNailImageUrl) {
        AppSettings.setProfilePicThumbnailUrl(thumbNailImageUrl);
    }

    @Subscribe
    public final void onChosenEditGroupPic(@NotNull PickedMedia event) {
        postEvent(new ProfileUiEvent.OnPictureCropped(event));
    }

    /**
     * Always ends the busy state; a retry prompt follows only when the failure carries a message.
     */
    @Subscribe
    public final void onProfilePictureScanFailed(@NotNull ShowRetryUploadPost showRetryUploadPost) {
        postEvent(new ProfileUiEvent.ShowButtonProgress(false));
        if (showRetryUploadPost.getMsg() != null) {
            postEvent(new ProfileUiEvent.ShowRetryUpload(showRetryUploadPost));
        }
    }

    @Subscribe
    public final void onUpdateProfileFromServerEvent(@NotNull UpdateProfileFromServerEvent userProfileEvent) throws InterruptedException {
        // Only the profile requested through startProfileUpdate is handled here
        if (!awaitingProfileUpdate) {
            return;
        }
        // Clearing the flag first means later server profile events are ignored until
        // startProfileUpdate is called again.
        awaitingProfileUpdate = false;
        UserProfileModel profileModel = userProfileEvent.getUserProfileModel();
        UserCreate userCreate = userRepository.getUserInfo();
        // Copies the server values into the cached user object in place; with no cached user, the
        // repository save and UI event still happen.
        if (userCreate != null) {
            userCreate.setFirstName(profileModel.getFirstName());
            userCreate.setLastName(profileModel.getLastName());
            userCreate.setName(profileModel.getName());
            userCreate.setProfileImage(profileModel.getProfileImage());
            userCreate.setThumbNailImage(profileModel.getThumbNailImage());
            userCreate.setCustomUserDetailsList(profileModel.getCustomFieldData());
            userCreate.setExternalUID(profileModel.getExternalUID());
        }
        // The profile is saved before OnUserProfile is posted, so the UI receives it after the
        // repository holds it.
        userRepository.saveUserProfile(profileModel);
        postEvent(new ProfileUiEvent.OnUserProfile(profileModel));
    }

    @Subscribe
    public final void onUserProfileUpdateFailed(@NotNull OnUserProfileUpdateFailedEvent event) {
        // Ends the busy state, then passes the field id and message so the UI can attach the error
        // to that field.
        postEvent(new ProfileUiEvent.ShowButtonProgress(false));
        postEvent(new ProfileUiEvent.OnServerError(event.getFieldId(), event.getMessage()));
    }

    @Subscribe
    public final void onUserProfileUpdateSuccess(@NotNull OnUserProfileUpdateSuccessEvent event) {
        postEvent(new ProfileUiEvent.ShowButtonProgress(false));
        postEvent(ProfileUiEvent.ProfileUpdateSuccess.instance);
    }

    @Override
    protected void onCleared() {
        // Unregistering before super.onCleared stops the @Subscribe methods firing on a cleared
        // model; it pairs with register() in the constructor.
        this.unregister();
        super.onCleared();
    }
}
