/*
 * Hosts a video trimmer for a video identified by a file path or a media-store asset id and
 * reports the chosen range to the target fragment. onCreateView reads the arguments and configures
 * the trimmer with an optional start and end, the video source and a maximum length. It then
 * listens to the trimmer through OnTrimVideoListener. A chosen range is delivered as RESULT_OK
 * with the path, asset id, start, end and skip flag, and then the fragment pops itself. Cancel and
 * back send RESULT_CANCELED to the target unless the fragment was opened from the feed. A timeline
 * error falls back to delivering the current selection with skipTrim set.
 */
package com.garrivik.milestone.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrivik.base.videotrimmer.K4LVideoTrimmer;
import com.garrivik.base.videotrimmer.interfaces.OnTrimVideoListener;
import com.garrivik.base.videotrimmer.utils.UiThreadExecutor;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.utils.BuildUtils;
import com.garrivik.milestone.utils.FragmentUtils;

import app.res.LayoutIds;
import res.StringRes;
import app.res.ViewIds;

import app.theme.ThemeColors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VideoTrimmingFragment extends BaseFragment implements
        OnTrimVideoListener {
    /**
     * Both values come from the arguments unchanged and are echoed back in the result intent so
     * the target can match it to its source.
     */
    private String videoPath, assetId;
    /**
     * Chooses the cancel path: when false, the target fragment receives RESULT_CANCELED; when
     * true, only progress and dialogs are dismissed.
     */
    private boolean fromFeed;

    @Override
    protected boolean handleBackPress() {
        // After either branch, the base class still performs its own back handling and decides the
        // return value.
        if (!fromFeed) {
            notifyTargetCancelled();
        } else {
            final BaseFragment fragment = FragmentUtils.getInstance().getCurrentFragment(getActivity());
            if(fragment != null)
            {
                fragment.dismissProgressSafely();
            }
            postDelayedDialogDismiss();
            SCLogsManager.getInstance().infoCaller("Cancelled video trim operation");
        }
        return super.handleBackPress();
    }

    @Override
    public void cancelAction() {
        // Unlike the back press, cancelAction always dismisses progress and posts the dialog
        // dismissal, and it also notifies the target when not opened from the feed.
        if (!fromFeed) {
            notifyTargetCancelled();
        }
        final BaseFragment fragment = FragmentUtils.getInstance().getCurrentFragment(getActivity());
        if(fragment != null)
        {
            fragment.dismissProgressSafely();
        }
        postDelayedDialogDismiss();
        SCLogsManager.getInstance().infoCaller("Cancelled video trim operation");
    }

    /**
     * Null when the layout lacks the trimmer view, which is why every use below is guarded.
     */
    private K4LVideoTrimmer trimmer;

    @NotNull
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(LayoutIds.fragmentVideoTrimming, container, false);
        trimmer = rootView.findViewById(ViewIds.videoTrimmer);
        videoPath = getArguments() != null ? getArguments().getString("extra_video_path") : null;
        assetId = getArguments() != null ? getArguments().getString("extra_asset_id") : null;
        // requireArguments throws IllegalStateException when there are no arguments, so in
        // practice the fragment cannot be created without them, even though the two lines above
        // allow null.
        fromFeed = requireArguments().getBoolean("fromFeedFragment", false);
        final int startDuration = requireArguments().getInt("extra_video_start",-1);
        final int endDuration = requireArguments().getInt("extra_video_end",-1);
        SCLogsManager.getInstance().infoCaller("Original video path before trim: " + videoPath);
        if (videoPath != null) {
            // The range applies only when start is before end and end is positive. Start 2000 with
            // end 8000 is applied, the -1/-1 defaults fail because -1 is not less than -1, and
            // start 5000 with end 3000 is ignored.
            if(startDuration < endDuration && endDuration > 0) {
                if(trimmer != null) {
                    trimmer.setStartTime(startDuration);
                }
                if(trimmer != null) {
                    trimmer.setEndTime(endDuration);
                }
            }
            if (trimmer != null) {
                trimmer.setButtonTextColor(ThemeColors.getInstance(getActivity()).getPrimaryColor());
            }
            if (trimmer != null) {
                trimmer.setOnTrimVideoListener(this);
            }
            // When the build check passes, the source is a content URI built by appending the
            // asset id to the external video collection; otherwise the stored path is parsed
            // directly.
            if(BuildUtils.Companion.getInstance().is29AndAbove()) {
                if (trimmer != null) {
                    trimmer.setVideoURI(Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, assetId));
                }
            } else {
                if (trimmer != null) {
                    trimmer.setVideoURI(Uri.parse(videoPath));
                }
            }
            if (trimmer != null) {
                trimmer.setDestinationPath(getString(StringRes.trimDestinationPath));
            }
            if (trimmer != null) {
                // 60 * 1000 gives 60000, in the same units as the start and end values above.
                trimmer.setMaxDuration(60 * 1000);
            }
            if (trimmer != null) {
                trimmer.setVideoInformationVisibility(true);
            }
        }
        return rootView;
    }

    @Override
    public void onError(@NotNull String s) {
        // An error only dismisses progress and logs; no result is delivered and the fragment stays
        // open.
        BaseFragment fragment = FragmentUtils.getInstance().getCurrentFragment(getActivity());
        if (fragment != null) {
            fragment.dismissProgressSafely();
        }
        SCLogsManager.getInstance().debugCaller("Error: " + s);
    }

    @Override
    public void onResume() {
        super.onResume();
        onFragmentResumed();
    }

    @Override
    public void onVideoLengthSelect(int start, int end, boolean skipTrim) {
        final BaseFragment fragment = FragmentUtils.getInstance().getCurrentFragment(getActivity());
        if(fragment != null)
        {
            fragment.dismissProgressSafely();
        }
        Intent intent = new Intent();
        SCLogsManager.getInstance().infoCaller("selected start " + start + " : end " + end);
        intent.putExtra("extra_video_path", videoPath);
        intent.putExtra("extra_asset_id", assetId);
        intent.putExtra("extra_video_start", start);
        intent.putExtra("extra_video_end", end);
        intent.putExtra("extra_video_skip_trim", skipTrim);
        // The result is delivered before the pop, while this fragment still holds its target and
        // request code.
        deliverTargetResult(android.app.Activity.RESULT_OK, intent);
        popBackStackSafely();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final VideoTrimmingFragment fragment = this;
        // The resume hook runs 100 ms after the view is created, on the fragment's UI handler.
        getUiHandler().postDelayed(() -> refreshFragment(fragment), 100);
    }

    private static final void refreshFragment(VideoTrimmingFragment fragment) {
        fragment.onFragmentResumed();
    }

    @Override
    public void onTimeLineError(@NotNull String message) {
        final VideoTrimmingFragment fragment = this;
        // Handling is posted through the UI-thread executor with an empty id and no delay, so
        // trimmer reads and the back-stack pop in onVideoLengthSelect run on the UI thread.
        UiThreadExecutor.INSTANCE.runTask("", () -> handleTrimError(fragment, message), 0);
    }

    private final void notifyTargetCancelled() {
        // With no target fragment, neither a cancellation nor a result is delivered, and the
        // fragment still proceeds as usual.
        if (getTargetFragment() == null) return;
        getTargetFragment().onActivityResult(getTargetRequestCode(), android.app.Activity.RESULT_CANCELED, null);
    }

    private final void deliverTargetResult(int resultCode, Intent intent) {
        if (getTargetFragment() == null) return;
        getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, intent);
    }

    /**
     * An empty holder with a private constructor; its single instance is exposed through the
     * static Companion field at the end of the class.
     */
    public static final class Companion {

        private Companion() {
        }
    }

    // On a timeline error the untrimmed video is passed on with the current selection
    private static final void handleTrimError(VideoTrimmingFragment fragment, String message) {
        BaseFragment baseFragment = FragmentUtils.getInstance().getCurrentFragment(fragment.getActivity());
        if (baseFragment != null) {
            baseFragment.dismissProgressSafely();
        }
        SCLogsManager.getInstance().debugCaller("Error: " + message);
        // Start and end both fall back to 0 when there is no trimmer, so the target then receives
        // a range of 0 to 0 with skipTrim true.
        int startPosition = 0;
        K4LVideoTrimmer videoTrimmer = fragment.trimmer;
        if (videoTrimmer != null) {
            startPosition = videoTrimmer.getStartPosition();
        }
        K4LVideoTrimmer videoTrimmer1 = fragment.trimmer;
        fragment.onVideoLengthSelect(startPosition, videoTrimmer1 != null ? videoTrimmer1.getEndPosition() : 0, true);
    }

    public static final Companion Companion = new Companion();
}
