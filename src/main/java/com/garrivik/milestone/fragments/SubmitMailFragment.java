/*
 * Collects an email address for the offer passed in the fragment arguments. When the address is
 * valid, it assembles a UserAppInfo and a sponsored Feed entry that describe the user's
 * participation. onCreateView must run first: it reads the offer, binds the email field and the
 * submit button, and registers the fragment as the button's click listener, and onClick depends on
 * those fields. An invalid address re-enables the button and shows a toast. A valid one leaves the
 * button disabled and shows progress on whichever fragment is current.
 */
package com.garrivik.milestone.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Feed;
import com.garrivik.milestone.models.SCOffer;
import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.models.UserAppInfo;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.StringUtils;
import com.garrivik.milestone.views.custom.SCTextView;

import app.res.DimenRes;
import app.res.LayoutIds;
import res.StringRes;
import app.res.ViewIds;

import org.jetbrains.annotations.NotNull;

public class SubmitMailFragment extends BaseFragment implements View.OnClickListener {
    SCTextView emailField;
    Button submitButton;
    /**
     * Read from the "offer" argument and left null when there are no arguments; onClick reads its
     * id, description and first fine print once an address passes validation.
     */
    SCOffer offer;

    @Override
    public void onClick(View v) {
        // Only the submit button is handled; clicks from any other view that uses this listener do
        // nothing.
        if (v.equals(submitButton)){
            SCLogsManager.getInstance().infoCaller("On submit mail clicked: ");
            DisplayUtils.getInstance().hideKeyboard(emailField);
            // The button is disabled before validation so repeated taps cannot start a second
            // submission; only the invalid-address branch turns it back on.
            submitButton.setEnabled(false);
            String email = emailField.getText().toString();
            if (StringUtils.getInstance().isMailValid(email)){
                // With no activity attached, the method returns early, the button stays disabled
                // and nothing is built.
                if(getActivity() != null)
                {
                    // Progress goes to whatever fragment is currently on top, which need not be
                    // this one; nothing happens if there is none.
                    final BaseFragment fragment = FragmentUtils.getInstance().getCurrentFragment(getActivity());
                    if(fragment != null)
                    {
                        fragment.showProgress("SubmitMall");
                    }
                }
                else
                {
                    return;
                }
                UserAppInfo userAppInfo = new UserAppInfo();
                // The offer id becomes the app id as text, so an id of 42 is stored as "42"; the
                // channel comes from the cached spot name.
                userAppInfo.setAppId(String.valueOf(offer.getId()));
                userAppInfo.setAppName("Survey");
                userAppInfo.setChannelId(CyroToUtilsMemoryCache.getInstanceSafe().getSpotName());
                userAppInfo.setUserEmail(email);
                userAppInfo.setUserId(UserRepository.getSharedInstance().getUserId());

                Feed feed = new Feed();

                final String userName = UserRepository.getSharedInstance().getUserName();
                SpotUser spotUser = new SpotUser();
                feed.setUserId(UserRepository.getSharedInstance().getUserId());
                // For example, a user name of "user1" and a description of "weekly survey" give
                // "user1 participated in the weekly survey".
                String postContent = userName
                        + " participated in the "
                        + offer.getDescription();

                // The offer must carry at least one fine print, because get(0) on an empty list
                // throws IndexOutOfBoundsException.
                feed.setSponsoredContent(offer.getFinePrints().get(0));
                feed.setType("SPONSORED");
                feed.setContent(postContent);
                // Milliseconds are divided as longs, which truncates to whole seconds before
                // widening, so 12,345,678 ms becomes 12345.0.
                feed.setLastModifiedDate((double) (System.currentTimeMillis() / 1000L));
                feed.setCreatedDate((double) (System.currentTimeMillis() / 1000L));
                // getDimension returns the size in pixels as a float; the int cast drops the
                // fraction, so 180.75 becomes 180.
                int imageWidth = (int) getResources().getDimension(DimenRes.feedImageWidth);
                int imageHeight = (int) getResources().getDimension(DimenRes.feedImageHeight);
                Attachment imageAttachment = new Attachment();
                imageAttachment.setHeight(String.valueOf(imageHeight));
                imageAttachment.setWidth(String.valueOf(imageWidth));
                imageAttachment.setAttachmentUrl("http://NoImage");
                imageAttachment.setAttachmentType("image");
                feed.setAttachment(imageAttachment);

            }
            else {
                // Re-enabled so the user can correct the address and submit again.
                submitButton.setEnabled(true);
                SCLogsManager.getInstance().errorCaller("Please enter a valid mail id: ");
                Toast.makeText(getActivity(), getString(StringRes.invalidMailMessage), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SCLogsManager.getInstance().infoCaller("loading SubmitMailFragment: ");
        Bundle arguments = getArguments();
        if(arguments != null){
            offer = arguments.getParcelable("offer");
        }
        // The cast requires the root of the submit mail layout to be a RelativeLayout; any other
        // root type throws ClassCastException.
        RelativeLayout view = (RelativeLayout) inflater.inflate(LayoutIds.fragmentSubmitMail, container, false);
        emailField = view.findViewById(ViewIds.emailField);
        submitButton = view.findViewById(ViewIds.submitButton);
        // The button is enabled explicitly each time the view is created, because an earlier valid
        // submission leaves it disabled.
        submitButton.setEnabled(true);
        submitButton.setOnClickListener(this);
        onFragmentResumed();
        return view;
    }
}
