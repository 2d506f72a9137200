package crop;

import android.util.Pair;

import com.garrivik.milestone.views.custom.cropImage.CropImageView;

/**
 * The crop settings the picture editor reads off its crop view (see
 * EditSelectedProfilePicFragment.applyCropOptions).
 */
public class CropOptions {
    public CropImageView.ScaleType scaleType;
    public CropImageView.CropShape cropShape;
    public CropImageView.Guidelines guidelines;
    public Pair<Integer, Integer> aspectRatio;
    public boolean fixAspectRatio;
    public boolean showCropOverlay;
    public boolean showProgressBar;
    public boolean autoZoomEnabled;
    public int maxZoomLevel;
}
