// Stand-in for the image picker library's entry point (com.nguyenhoanglam.imagepicker, not served):
// a builder that opens the system camera or content picker for the calling fragment or activity.
package com.nguyenhoanglam.imagepicker.ui.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.nguyenhoanglam.imagepicker.model.Asset;

import java.util.ArrayList;

/**
 * Opens a system camera or content intent instead of the library's own picker screen, so results
 * arrive as data or clip-data URIs, not as Assets in the "ImagePickerAssets" extra.
 */
public final class AssetPicker {
    /** Request code the result comes back with (the callers' gallery request code). */
    public static final int REQUEST_CODE = 201;

    public static Builder with(Fragment fragment) {
        return new Builder(fragment, null);
    }

    public static Builder with(Activity activity) {
        return new Builder(null, activity);
    }

    public static final class Builder {
        private final Fragment fragment;
        private final Activity activity;
        private boolean includeVideos;
        private boolean includeOnlyVideos;
        private boolean cameraOnly;
        private boolean multipleMode;
        private int maxSize = Integer.MAX_VALUE;
        private String toolbarColor;
        private String title;
        private String folderTitle;
        private String directoryName;
        private String limitMessage;
        private boolean folderMode;
        private boolean showCamera;
        private ArrayList<Asset> selectedAssets = new ArrayList<>();

        Builder(Fragment fragment, Activity activity) {
            this.fragment = fragment;
            this.activity = activity;
        }

        public Builder setIncludeVideos(boolean v) { includeVideos = v; return this; }
        public Builder setIncludeOnlyVideos(boolean v) { includeOnlyVideos = v; return this; }
        public Builder setCameraOnly(boolean v) { cameraOnly = v; return this; }
        public Builder setMultipleMode(boolean v) { multipleMode = v; return this; }
        public Builder setMaxSize(int v) { maxSize = v; return this; }
        public Builder setToolbarColor(String v) { toolbarColor = v; return this; }
        public Builder setVideoOrImagePickerTitle(String v) { title = v; return this; }
        public Builder setFolderTitle(String v) { folderTitle = v; return this; }
        public Builder setDirectoryName(String v) { directoryName = v; return this; }
        public Builder setLimitMessage(String v) { limitMessage = v; return this; }
        public Builder setFolderMode(boolean v) { folderMode = v; return this; }
        public Builder setShowCamera(boolean v) { showCamera = v; return this; }
        public Builder setSelectedAssets(ArrayList<Asset> v) { selectedAssets = v; return this; }

        /**
         * Reads only cameraOnly, includeVideos, includeOnlyVideos, multipleMode and whether
         * maxSize exceeds 1; every other setting is kept but ignored.
         */
        public void start() {
            Intent intent;
            if (cameraOnly) {
                intent = new Intent(includeOnlyVideos ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
            } else {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType(includeOnlyVideos ? "video/*" : includeVideos ? "*/*" : "image/*");
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multipleMode && maxSize > 1);
            }
            if (fragment != null) {
                fragment.startActivityForResult(intent, REQUEST_CODE);
            } else if (activity != null) {
                activity.startActivityForResult(intent, REQUEST_CODE);
            }
        }
    }
}
