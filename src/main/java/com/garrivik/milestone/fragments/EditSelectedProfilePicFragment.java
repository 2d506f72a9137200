/*
 * Lets the user crop a chosen picture and passes the result to the rest of the app as a
 * PickedMedia event. The arguments pick a rectangular or circular layout and the source image.
 * Once the view exists, the crop view reports to this fragment and the image loads asynchronously.
 * Save starts an asynchronous crop. Its result, from the view listener or an activity result, is
 * stored in croppedUri or croppedBitmap and posted after a short delay. Cancel posts an empty
 * PickedMedia, and both paths then dismiss the dialog.
 */
package com.garrivik.milestone.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.custom.cropImage.CropImage;
import com.garrivik.milestone.views.custom.cropImage.CropImageView;

import app.res.LayoutIds;
import res.StringIds;
import app.res.ViewIds;

import crop.CropOptions;
import crop.CropPreset;

import org.jetbrains.annotations.NotNull;

import app.events.PickedMedia;
import app.events.SharedComponentHolder;
import app.theme.ThemeColors;

public class EditSelectedProfilePicFragment extends BaseFragment
        implements CropImageView.OnSetImageUriCompleteListener, CropImageView.OnCropImageCompleteListener, View.OnClickListener {

    private CropImageView cropImageView;
    private CropPreset cropPreset;
    Uri imageUri;
    SCTextView cancelButton;
    SCTextView saveButton;
    /**
     * Each crop result sets only one of croppedUri and croppedBitmap. Both fields keep their
     * values across crops, and deliverResult checks the URI first.
     */
    Uri croppedUri;
    Bitmap croppedBitmap;

    /**
     * A successful result is stored as a URI when the crop produced one, otherwise as a bitmap. An
     * error is logged and shown in a toast with its message. In every case delivery is scheduled
     * 300 ms later, so after a failure deliverResult still runs and only dismisses the dialog if
     * nothing was stored.
     */
    private void handleCropResult(CropImageView.CropResult result) {
        if (result.getError() == null) {
            if (result.getUri() != null) {
                croppedUri = result.getUri();
            } else {
                croppedBitmap = result.getBitmap();
            }
        } else {
            Logger.e("AIC", "Failed to crop image", result.getError());
            SCLogsManager.getInstance().errorCaller(result.toString());
            Toast.makeText(getActivity(),
                    String.format(getString(StringIds.cropImageFailed), result.getError().getMessage()),
                    Toast.LENGTH_LONG)
                    .show();
        }
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            deliverResult(handler);
        }, 300);
    }

    /**
     * Posts the stored crop through the shared component. It then clears every pending callback on
     * the handler, since a null token matches all of them, and schedules the dismissal.
     */
    private void deliverResult(Handler handler) {
        if (croppedUri != null) {
            SharedComponentHolder.getComponent().post(new PickedMedia(croppedUri, null));
        } else if (croppedBitmap != null) {
            SharedComponentHolder.getComponent().post(new PickedMedia(null, croppedBitmap));
        }
        handler.removeCallbacksAndMessages(null);
        postDelayedDialogDismiss();
    }

    /**
     * Both buttons get the theme's light text colour and send clicks to onClick, which tells them
     * apart by comparing against these fields.
     */
    private void initViews(View rootView) {
        cancelButton = rootView.findViewById(ViewIds.cancelCropButton);
        saveButton = rootView.findViewById(ViewIds.saveCropButton);
        ColoriseUtil.coloriseText(cancelButton, ThemeColors.getInstance(cancelButton.getContext()).getTextLightColor());
        ColoriseUtil.coloriseText(saveButton, ThemeColors.getInstance(saveButton.getContext()).getTextLightColor());
        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        if (error != null) {
            Logger.e("AIC", "Failed to load image by URI", error);
            Toast.makeText(getActivity(),
                    String.format(getString(StringIds.loadImageFailed), error.getMessage()),
                    Toast.LENGTH_LONG)
                    .show();
        }
    }

    public void cancelCrop() {
        // A PickedMedia built without a URI or bitmap carries no picture.
        SharedComponentHolder.getComponent().post(new PickedMedia());
        postDelayedDialogDismiss();
    }

    /**
     * Reads the current settings of the cropImageView into an options object.
     */
    public void applyCropOptions() {
        CropOptions options = new CropOptions();
        options.scaleType = cropImageView.getScaleType();
        options.cropShape = cropImageView.getCropShape();
        options.guidelines = cropImageView.getGuidelines();
        options.aspectRatio = cropImageView.getAspectRatio();

        options.fixAspectRatio = cropImageView.isFixAspectRatio();
        options.showCropOverlay = cropImageView.isShowCropOverlay();
        options.showProgressBar = cropImageView.isShowProgressBar();

        options.autoZoomEnabled = cropImageView.isAutoZoomEnabled();
        options.maxZoomLevel = cropImageView.getMaxZoom();


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results with request code 203 are handled. CropImage.getActivityResult extracts the
        // CropResult from the returned intent.
        if (requestCode == 203) {
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            handleCropResult(result);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(saveButton)) {
            saveCroppedImage();
        } else if (v.equals(cancelButton)) {
            cancelCrop();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // valueOf throws NullPointerException when the preset string is absent, and
        // IllegalArgumentException when it matches no CropPreset constant. The arguments must also
        // be non-null.
        cropPreset = CropPreset.valueOf(bundle.getString("DEMO_PRESET"));
        imageUri = bundle.getParcelable("IMAGE_URI");
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;
         // An unknown preset or an inflation error is logged and swallowed, and rootView stays
         // null.
         try {
             switch (cropPreset) {
                 case RECT:
                     rootView = inflater.inflate(LayoutIds.fragmentEditProfilePicRect, container, false);
                     initViews(rootView);
                     break;
                 case CIRCULAR:
                     rootView = inflater.inflate(LayoutIds.fragmentEditProfilePicCircular, container, false);
                     initViews(rootView);
                     break;
                 default:
                     throw new IllegalStateException("Unknown preset: " + cropPreset);
             }
        } catch (Exception e) {
             SCLogsManager.getInstance().warnThrowable(e);
        }
        onFragmentResumed();
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing both listeners stops the crop view from calling back into a detached fragment.
        if (cropImageView != null) {
            cropImageView.setOnSetImageUriCompleteListener(null);
            cropImageView.setOnCropImageCompleteListener(null);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        onFragmentResumed();
    }

    @Override
    public void onViewCreated(@NotNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The crop view is looked up only here, after inflation. saveCroppedImage and loadImage
        // use it directly, so they need this step to have run.
        cropImageView = view.findViewById(ViewIds.cropImageView);
        cropImageView.setOnSetImageUriCompleteListener(this);
        cropImageView.setOnCropImageCompleteListener(this);

        applyCropOptions();

        // Loading is asynchronous; a failure is reported through onSetImageUriComplete.
        loadImage(imageUri);
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        handleCropResult(result);
    }

    /**
     * Starts cropping asynchronously; the result arrives in onCropImageComplete
     */
    public void saveCroppedImage() {
        // The crop view must already be bound in onViewCreated.
        cropImageView.getCroppedImageAsync();

    }

    /**
     * Load image from uri to Crop View
     */
    public void loadImage(Uri imageUri) {
        cropImageView.setImageUriAsync(imageUri);
    }


    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
    }
}
