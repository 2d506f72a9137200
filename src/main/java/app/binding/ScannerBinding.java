/*
 * Binds the activity_live_preview screen, whose root is a ScrollView, to typed references for a
 * search chip, a camera preview, a graphic overlay frame, a progress bar, a logo and a controls
 * container. It also holds four included sub-layouts, each wrapped in its own binding class. For
 * each included layout, bind finds the container view by ID and at once passes it to that class's
 * bind, so the nested binding is complete before the remaining lookups run. inflate builds the
 * view from activity_live_preview and hands it to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.google.android.material.chip.Chip;
import com.garrivik.milestone.scanner.camera.CameraSourcePreview;

import app.res.LayoutIds;
import app.res.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class ScannerBinding {

    private final ScrollView rootView;

    public final Chip chipSearch;

    public final CameraSourcePreview cameraPreview;

    /**
     * A nested binding built from the view found at view_group, not the view itself.
     */
    public final OverlayChipBinding viewGroup;

    public final LinearLayout controllersContainer;

    public final ImageView logoImageView;

    public final InfoLayoutBinding infoLayout;

    public final ProgressBar pgBarScanner;

    public final FrameLayout graphicOverlay;

    public final LoadingFormBinding4 topLayout;

    /**
     * Built by ImageRowBinding.bind, which treats the found view as the header root, so the view
     * at bottom_layout must itself be a RelativeLayout.
     */
    public final ImageRowBinding bottomLayout;

    private ScannerBinding(ScrollView rootView, Chip chipSearch,
            CameraSourcePreview cameraPreview, OverlayChipBinding viewGroup,
            LinearLayout controllersContainer, ImageView logoImageView,
            InfoLayoutBinding infoLayout, ProgressBar pgBarScanner,
            FrameLayout graphicOverlay, LoadingFormBinding4 topLayout,
            ImageRowBinding bottomLayout) {
        this.rootView = rootView;
        this.chipSearch = chipSearch;
        this.cameraPreview = cameraPreview;
        this.viewGroup = viewGroup;
        this.controllersContainer = controllersContainer;
        this.logoImageView = logoImageView;
        this.infoLayout = infoLayout;
        this.pgBarScanner = pgBarScanner;
        this.graphicOverlay = graphicOverlay;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
    }

    /**
     * Plain children and included layouts share one ordered sequence. With controllers_container
     * absent, view_group has already been bound, and only controllers_container is reported.
     */
    public static ScannerBinding bind(View rootView) {
        // id always holds the last looked-up view, so a missing one can be reported by name.
        int id;
        missingId: {
            id = ViewIds.chip_search;
            Chip chipSearch = (Chip) ViewBindings.findChildViewById(rootView, id);
            if (chipSearch == null) {
                break missingId;
            }

            id = ViewIds.camera_preview;
            CameraSourcePreview cameraPreview = (CameraSourcePreview) ViewBindings.findChildViewById(rootView, id);
            if (cameraPreview == null) {
                break missingId;
            }

            id = ViewIds.view_group;
            View viewGroup = ViewBindings.findChildViewById(rootView, id);
            if (viewGroup == null) {
                break missingId;
            }
            // Called before the next lookup; any exception it throws leaves this method directly,
            // skipping the message built below.
            OverlayChipBinding viewGroupBinding = OverlayChipBinding.bind(viewGroup);

            id = ViewIds.controllers_container;
            LinearLayout controllersContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (controllersContainer == null) {
                break missingId;
            }

            id = ViewIds.logo_image_view;
            ImageView logoImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (logoImageView == null) {
                break missingId;
            }

            id = ViewIds.info_layout;
            View infoLayout = ViewBindings.findChildViewById(rootView, id);
            if (infoLayout == null) {
                break missingId;
            }
            InfoLayoutBinding infoLayoutBinding = InfoLayoutBinding.bind(infoLayout);

            id = ViewIds.pg_bar_scanner;
            ProgressBar pgBarScanner = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (pgBarScanner == null) {
                break missingId;
            }

            id = ViewIds.graphic_overlay;
            FrameLayout graphicOverlay = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (graphicOverlay == null) {
                break missingId;
            }

            id = ViewIds.top_layout;
            View topLayout = ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }
            LoadingFormBinding4 topLayoutBinding = LoadingFormBinding4.bind(topLayout);

            id = ViewIds.bottom_layout;
            View bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }
            // A failure here surfaces either as ImageRowBinding's own NullPointerException naming
            // the missing child of the bottom layout, or as ClassCastException if bottom_layout is
            // not a RelativeLayout.
            ImageRowBinding bottomLayoutBinding = ImageRowBinding.bind(bottomLayout);

            // Stores the nested bindings, not the raw included views, and casts the root to
            // ScrollView only after every lookup has succeeded.
            return new ScannerBinding((ScrollView) rootView, chipSearch, cameraPreview,
                viewGroupBinding, controllersContainer, logoImageView, infoLayoutBinding,
                pgBarScanner, graphicOverlay, topLayoutBinding, bottomLayoutBinding);
        }
        // Only reached by a break, so id names the first absent view of this layout itself, never
        // a child of an included one.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates against parent without attaching and adds the root afterwards when asked;
     * attachToParent true with a null parent throws NullPointerException at addView.
     */
    public static ScannerBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.activity_live_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public ScrollView getRoot() {
        return rootView;
    }
}
