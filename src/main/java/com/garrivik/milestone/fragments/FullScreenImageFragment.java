/*
 * Shows a post's or chat's images full screen in a swipeable pager and keeps a "position of count"
 * title in the toolbar. A menu action saves the current image into a folder named after the app
 * under the public Pictures directory. Orientation is unlocked while the view is shown and set to
 * portrait when it is destroyed. A download runs permission check, then callbacks, then a
 * DownloadFileFromURL task, and its outcome appears as a snackbar on the UI thread. The selected
 * page is tracked in currentPosition and saved across recreation.
 */
package com.garrivik.milestone.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.FullScreenImageDetails;
import com.garrivik.milestone.utils.BuildUtils;
import com.garrivik.milestone.utils.FileUtils;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.download.DownloadCallbacks;
import com.garrivik.milestone.utils.download.DownloadFileFromURL;

import app.res.ColorRes;
import app.res.LayoutIds;
import app.res.MenuIds;
import res.StringIds;
import app.res.ViewIds;

import app.adapters.ImagePagerAdapter;

import java.io.File;
import java.util.List;

import app.callback.ChatBotFormCallback;

import permission.callbacks.PermissionCallback;

public class FullScreenImageFragment extends BaseFragment implements ChatBotFormCallback {

    private DownloadFileFromURL downloadTask;
    /**
     * onSaveInstanceState stores the page under this key, and onCreateView reads the same
     * "position" literal.
     */
    private final String positionKey = "position";
    private ViewPager viewPager;
    private DownloadCallbacks downloadCallbacks;
    private ImagePagerAdapter pagerAdapter;

    private void setOrientation(int orientation) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setRequestedOrientation(orientation);
        }
    }

    private final int requestCode = 1000;
    private final String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * imageCount comes from the image list in onCreateView before the first title update.
     * currentPosition follows page changes so that onFragmentResumed can redraw the same title.
     */
    private int imageCount = 0;
    private int currentPosition = 0;

    private void checkPermissionAndDownload() {
        // From API 33 the check gets an empty permission list; below that, WRITE_EXTERNAL_STORAGE
        // is required.
        String[] permission = BuildUtils.getInstance().is33AndAbove() ? new String[]{} : storagePermissions;
        if (isPermissionsGranted(getContext(), permission)) {
            startDownload();
        } else {
            // Both kinds of denial show the same snackbar; a grant continues to startDownload.
            askCompactPermissions(permission, new PermissionCallback() {
                @Override
                public void permissionDenied() {
                    showPermissionDeniedMessage();
                }

                @Override
                public void permissionForeverDenied() {
                    showPermissionDeniedMessage();
                }

                @Override
                public void permissionGranted() {
                    startDownload();
                }
            });
        }
    }

    private void showPermissionDeniedMessage() {
        showMessageOnUi(getString(StringIds.permissionDenied));
    }

    private void downloadImage(String imageUrl) {
        // Example: for a URL ending in /photo.jpg with app name App, the target is the Pictures
        // directory plus /App/IMG_photo.jpg.
        final String filePathWithName = buildFilePath(imageUrl, getAppName(getActivity()));
        // The task is kept so that onDestroyView can cancel it.
        downloadTask = new DownloadFileFromURL(imageUrl, filePathWithName, downloadCallbacks).execute();
    }

    private void startDownload() {
        showMessageOnUi(getActivity().getString(StringIds.downloadStarted));
        initDownloadCallbacks();
        // The image downloaded is the pager's current item. With no image paths nothing starts,
        // although the started message has already been shown.
        if (ObjectHelper.isNotEmpty(pagerAdapter.getImagePaths())) {
            downloadImage(pagerAdapter.getImagePaths().get(viewPager.getCurrentItem()));
        }
    }

    private String getAppName(Context context) {
        final ApplicationInfo applicationInfo = context.getApplicationInfo();
        final int stringId = applicationInfo.labelRes;
        // labelRes is 0 when the label is not a string resource; nonLocalizedLabel then holds the
        // text.
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    private static String buildFilePath(String url, String appName) {
        // The file name is the last '/'-separated segment of the URL, so anything after it, such
        // as a query string, stays in the name.
        String[] urlSegments = url.split("/");
        String fileName = urlSegments[urlSegments.length - 1];
        String filePath = "";
        // Any exception while preparing the folder is logged, and an empty path is returned.
        try {
            File filePathWithName = getPublicFile(appName);
            if (!filePathWithName.exists()) {
                filePathWithName.mkdir();
            }
            filePath = filePathWithName.getAbsolutePath() + "/IMG_" + fileName;
        } catch (Exception exception) {
            SCLogsManager.getInstance().warnThrowable(exception);
        }
        return filePath;
    }

    private static File getPublicFile(String appName) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath(),
                appName);
    }

    private void showSnackbar(String message) {
        Snackbar snackbar = Snackbar.make(getView(),
                message,
                Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    private void initDownloadCallbacks() {
        // The callbacks are created once and reused for later downloads until onDestroyView clears
        // them.
        if (downloadCallbacks == null) {
            downloadCallbacks = new DownloadCallbacks() {
                @Override
                public void downloadProgress(int progress) {

                }

                @Override
                public void downloadSuccess(String message, String filePath) {
                    // From API 29, a media scanner broadcast is sent for the app's folder under
                    // Pictures, not for the single downloaded file.
                    if (BuildUtils.getInstance().is29AndAbove()) {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        File finalFile = getPublicFile(getAppName(getActivity()));
                        Uri finalFileUri = FileUtils.getInstance().getFileUri(finalFile, null);
                        intent.setData(finalFileUri);
                        getActivity().sendBroadcast(intent);
                    }
                    showMessageOnUi(message);
                }

                @Override
                public void downloadFailed(String error) {
                    showMessageOnUi(error);
                }
            };
        }
    }

    public void showMessageOnUi(String message) {
        // Goes through runOnUi so the snackbar is shown on the UI thread, whichever thread the
        // download callbacks use.
        runOnUi(() -> showSnackbar(message));
    }

    private void updatePageIndicator(int position) {
        currentPosition = position;
        // Positions are zero-based. Example: the third of five images passes 3 and 5 to the
        // imagePositionTitle format.
        openHomeWithMessage(getString(StringIds.imagePositionTitle, position + 1, imageCount));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The menu is registered but hidden until onCreateView decides whether to offer
        // downloading.
        setHasOptionsMenu(true);
        setMenuVisibility(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(MenuIds.fullScreenImageMenu, menu);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // allow any orientation while viewing images
        setOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        View rootView = null;
        try {
            Bundle bundle = getArguments();
            if (bundle != null) {
                // A saved position takes precedence over the argument, so after recreation the
                // pager returns to the page that was shown.
                int position = savedInstanceState == null ? bundle.getInt("position") : savedInstanceState.getInt("position");
                String fromKey = bundle.getString("BUNDLE_FROM_KEY", "");
                boolean folderAppDownloadDisabled = bundle.getBoolean("BUNDLE_FOLDER_APP_DOWNLOAD_DISABLED", false);
                FullScreenImageDetails screenImageDetails = bundle.getParcelable("fullScreenImageDetails");
                List<String> imagePath = screenImageDetails.getImageList();
                imageCount = ObjectHelper.getSize(imagePath);
                updatePageIndicator(position);
                rootView = inflater.inflate(LayoutIds.fragmentFullScreenImage, container, false);
                // Callers from the folder app show the action unless the argument disables it.
                // Callers from the chat app follow the cache's download flag. Any other non-empty
                // key leaves the menu hidden.
                if (ObjectHelper.isNotEmpty(fromKey)) {
                    if ("FROM_FOLDER_APP".equalsIgnoreCase(fromKey)) {
                        setMenuVisibility(!folderAppDownloadDisabled);
                    } else if ("FROM_CHAT_APP".equalsIgnoreCase(fromKey)) {
                        setMenuVisibility(CyroToUtilsMemoryCache.getInstanceSafe().isAttachmentDownloadAllowed());
                    }
                } else {
                    // Without a source key, the action shows only when downloads are allowed and
                    // every image URI is a network URI. The loop sets the flag at the first local
                    // URI and never clears it. Example: one remote URI and one local URI hide the
                    // action.
                    boolean isAnyContentPresent = false;
                    boolean hideDownload = CyroToUtilsMemoryCache.getInstanceSafe().isAttachmentDownloadAllowed();
                    if (hideDownload) {
                        for (String uri : imagePath) {
                            if (!isAnyContentPresent) {
                                isAnyContentPresent = !NetworkUtils.getInstance().isNetworkUri(Uri.parse(uri));
                            }
                        }
                    }
                    setMenuVisibility(hideDownload && !isAnyContentPresent);
                }
                viewPager = rootView.findViewById(ViewIds.imageViewPager);
                pagerAdapter = new ImagePagerAdapter(getActivity(), imagePath, screenImageDetails.getPost(), screenImageDetails.getChat());
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(position);
                // Keeps two pages on each side of the current one loaded.
                viewPager.setOffscreenPageLimit(2);
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        //do nothing
                    }

                    @Override
                    public void onPageSelected(int position) {
                        updatePageIndicator(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        //do nothing
                    }
                });
            }
        } catch (Exception e) {
            Logger.d("exception", e.getMessage());
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (viewPager != null) {
            viewPager.setAdapter(null);
            viewPager.clearOnPageChangeListeners();
        }
        if (downloadCallbacks != null) {
            downloadCallbacks = null;
        }
        if (downloadTask != null) {
            // A running download is cancelled and dropped along with the view.
            downloadTask.cancelTask();
            downloadTask = null;
        }
        // to set back to portrait mode
        setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ViewIds.downloadImageAction) {
            checkPermissionAndDownload();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        onFragmentResumed();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // viewPager is set only when onCreateView had arguments and inflation succeeded.
        outState.putInt(positionKey, viewPager.getCurrentItem());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onFragmentResumed() {
        super.onFragmentResumed();
        if (getActivity() != null) {
            // The same colour goes to both the toolbar and the status bar. The title is then
            // redrawn from currentPosition and the user status is cleared.
            final int color = ContextCompat.getColor(getActivity(), ColorRes.fullScreenToolbarColor);
            applyToolbarBackground(color);
            applyStatusBarColor(color);
        }
        updatePageIndicator(currentPosition);
        setUserStatus("");
    }
}
