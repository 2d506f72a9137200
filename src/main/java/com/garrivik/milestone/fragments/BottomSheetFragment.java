/*
 * A bottom sheet of attachment rows and action rows, whose visible set and texts come from the
 * arguments read in onCreate. Picker rows start AttachmentPicker, and onActivityResult forwards
 * the result, together with the picker's filePath, to the ActivityResultListener. Action rows
 * report fixed request codes straight away. The order of steps matters: flags are read in
 * onCreate, rows are hidden in onCreateView, and listeners, colours, title and the remove row are
 * applied in onViewCreated.
 */
package com.garrivik.milestone.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.ColorUtils;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.SCTextView;

import app.events.SharedComponentHolder;
import app.listeners.ActivityResultListener;
import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.LayoutIds;
import app.res.StringRes;
import app.res.ViewIds;
import app.theme.ThemeColors;

import attachment.AttachmentPicker;

public class BottomSheetFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    private LinearLayout layoutCamera, layoutGallery, layoutDocuments, layoutContacts, layoutCreateSpot, layoutRemove, layoutSharedContacts, layoutDelete;
    private boolean onlyImages = false, onlyImagesDocuments = false,
            onlyImagesVideosDocuments = false,
            onlyDocuments = false, onlyGallery = false,
            includeGifs = false, includeContact = false;
    /**
     * The gallery selection limit defaults to 10 and is replaced by SELECT_IMG_LIMIT only when
     * arguments exist.
     */
    private int selectImgLimit = 10;
    private AttachmentPicker sheetHelper;
    private ActivityResultListener listener;
    private String title;
    private boolean showRemove = false;
    private String showRemoveTitle = "";
    /**
     * When true, row highlights and two icons use the wootric colour instead of the theme's
     * primary colour.
     */
    private boolean fromCreateSpot = false;

    private void removeClickListeners() {
        layoutCamera.setOnClickListener(null);
        layoutGallery.setOnClickListener(null);
        layoutDocuments.setOnClickListener(null);
        layoutContacts.setOnClickListener(null);
        layoutCreateSpot.setOnClickListener(null);
        layoutRemove.setOnClickListener(null);
        layoutSharedContacts.setOnClickListener(null);
        layoutDelete.setOnClickListener(null);
    }

    private void setClickListeners() {
        layoutCamera.setOnClickListener(this);
        layoutGallery.setOnClickListener(this);
        layoutDocuments.setOnClickListener(this);
        layoutContacts.setOnClickListener(this);
        layoutCreateSpot.setOnClickListener(this);
        layoutRemove.setOnClickListener(this);
        layoutSharedContacts.setOnClickListener(this);
        layoutDelete.setOnClickListener(this);
    }

    /**
     * Marks a tapped row. The label takes the primary colour, or the wootric colour when
     * fromCreateSpot is true, and the row gets a ripple background with a selector tinted in that
     * colour at alpha 40 of 255, about 16% opacity.
     */
    private void applyOptionStyle(View view, SCTextView textView) {
        int tintColor;
        if (fromCreateSpot) {
            tintColor = ColorUtils.setAlphaComponent(ContextCompat.getColor(textView.getContext(), ColorRes.wootric), 40);
            ColoriseUtil.coloriseText((TextView) textView, ContextCompat.getColor(textView.getContext(), ColorRes.wootric));
        } else {
            tintColor = ColorUtils.setAlphaComponent(ThemeColors.getInstance(textView.getContext()).getPrimaryLightColor(), 40);
            ColoriseUtil.coloriseText((TextView) textView, ThemeColors.getInstance(textView.getContext()).getPrimaryColor());
        }
        view.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableRes.bg_effect_ripple, null));
        ColoriseUtil.coloriseViewSelector(view, tintColor, tintColor, 0);
    }

    /**
     * Needs getView to be set, as it is in onViewCreated. Icons get the primary colour and labels
     * the dark text colour.
     */
    private void colorizeIcons() {
        ColoriseUtil.coloriseImageView(getView().findViewById(ViewIds.iv_gallery), ThemeColors.getInstance(getView().getContext()).getPrimaryColor());
        ColoriseUtil.coloriseImageView(getView().findViewById(ViewIds.iv_documents), ThemeColors.getInstance(getView().getContext()).getPrimaryColor());
        ColoriseUtil.coloriseImageView(getView().findViewById(ViewIds.create_spot_icon_iv), ThemeColors.getInstance(getView().getContext()).getPrimaryColor());
        ColoriseUtil.coloriseImageView(getView().findViewById(ViewIds.bot_sheet_iv_camera), ThemeColors.getInstance(getView().getContext()).getPrimaryColor());
        ColoriseUtil.coloriseImageView(getView().findViewById(ViewIds.shared_contact_icon_iv), ThemeColors.getInstance(getView().getContext()).getPrimaryColor());
        ColoriseUtil.coloriseImageView(getView().findViewById(ViewIds.shared_delete_icon_iv), ThemeColors.getInstance(getView().getContext()).getPrimaryColor());
        ColoriseUtil.coloriseImageView(getView().findViewById(ViewIds.share_remove_icon_iv), ThemeColors.getInstance(getView().getContext()).getPrimaryColor());
        ColoriseUtil.coloriseText((TextView) getView().findViewById(ViewIds.txt_title), ThemeColors.getInstance(getView().getContext()).getTextDarkColor());
        ColoriseUtil.coloriseText((TextView) getView().findViewById(ViewIds.bot_sheet_tv_images), ThemeColors.getInstance(getView().getContext()).getTextDarkColor());
        ColoriseUtil.coloriseText((TextView) getView().findViewById(ViewIds.shared_delete_txt), ThemeColors.getInstance(getView().getContext()).getTextDarkColor());
        ColoriseUtil.coloriseText((TextView) getView().findViewById(ViewIds.bot_sheet_tv_camera), ThemeColors.getInstance(getView().getContext()).getTextDarkColor());
        ColoriseUtil.coloriseText((TextView) getView().findViewById(ViewIds.bot_sheet_tv_videos), ThemeColors.getInstance(getView().getContext()).getTextDarkColor());
        ColoriseUtil.coloriseText((TextView) getView().findViewById(ViewIds.file_upload_txt), ThemeColors.getInstance(getView().getContext()).getTextDarkColor());
        ColoriseUtil.coloriseText((TextView) getView().findViewById(ViewIds.create_spot_txt), ThemeColors.getInstance(getView().getContext()).getTextDarkColor());
        ColoriseUtil.coloriseText((TextView) getView().findViewById(ViewIds.share_remove_txt), ThemeColors.getInstance(getView().getContext()).getTextDarkColor());
        ColoriseUtil.coloriseText((TextView) getView().findViewById(ViewIds.shared_contact_txt), ThemeColors.getInstance(getView().getContext()).getTextDarkColor());
        ColoriseUtil.coloriseImageView(getView().findViewById(ViewIds.layout_contacts_iv), ThemeColors.getInstance(getView().getContext()).getPrimaryColor());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The sheet dismisses for every result, whether or not a listener is set. The listener
        // receives the picker's filePath as its last argument.
        dismiss();
        if (listener != null) {
            Logger.debugCaller("BottomSheetCallBak forwarded");
            listener.onActivityResult2(requestCode, resultCode, data, sheetHelper.filePath);
        } else {
            Logger.debugCaller("BottomSheetCallBak was null");
        }
    }

    @Override
    public void onClick(View view) {
        // Camera passes false when onlyImages or onlyImagesDocuments is set, and true otherwise.
        // It hides the sheet's view instead of dismissing, and dismissal comes later in
        // onActivityResult.
        if (view.getId() == ViewIds.layout_camera) {
            applyOptionStyle(view, getView().findViewById(ViewIds.bot_sheet_tv_camera));
            sheetHelper.openCamera(!(onlyImages || onlyImagesDocuments));
            getView().setVisibility(View.GONE);
        } else if (view.getId() == ViewIds.layout_gallery) {
            applyOptionStyle(view, getView().findViewById(ViewIds.bot_sheet_tv_images));
            sheetHelper.openPhotoGallery(selectImgLimit);
        } else if (view.getId() == ViewIds.layout_documents) {
            applyOptionStyle(view, getView().findViewById(ViewIds.bot_sheet_tv_videos));
            sheetHelper.openVideoGallery(1);
        } else if (view.getId() == ViewIds.layout_contacts) {
            applyOptionStyle(view, getView().findViewById(ViewIds.file_upload_txt));
            sheetHelper.openGallery();
        } else if (view.getId() == ViewIds.layout_create_spot) {
            applyOptionStyle(view, getView().findViewById(ViewIds.create_spot_txt));
            // These rows open no picker. They report a fixed request code with RESULT_OK and
            // dismiss. When no listener has been set, the code is not reported and the sheet
            // only dismisses.
            if (listener != null) {
                listener.onActivityResult2(388, Activity.RESULT_OK, null, null);
            }
            dismiss();
        } else if (view.getId() == ViewIds.layout_shared_contact) {
            applyOptionStyle(view, getView().findViewById(ViewIds.shared_contact_txt));
            if (listener != null) {
                listener.onActivityResult2(400, Activity.RESULT_OK, null, null);
            }
            dismiss();
        } else if (view.getId() == ViewIds.layout_shared_delete) {
            applyOptionStyle(view, getView().findViewById(ViewIds.shared_delete_txt));
            if (listener != null) {
                listener.onActivityResult2(405, Activity.RESULT_OK, null, sheetHelper.filePath);
            }
            dismiss();
        } else if (view.getId() == ViewIds.layout_share_remove) {
            applyOptionStyle(view, getView().findViewById(ViewIds.share_remove_txt));
            sheetHelper.filePath = "";
            if (listener != null) {
                listener.onActivityResult2(401, Activity.RESULT_OK, null, "");
            }
            dismiss();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A picker is obtained on each creation and released in onDestroy by
        // AttachmentPicker.reset.
        sheetHelper = AttachmentPicker.getInstance(this);

        // Without arguments, every flag keeps its default, the limit stays 10, title stays null
        // and the remove title stays empty.
        if (getArguments() != null) {
            onlyImages = getArguments().getBoolean("only_images", false);
            onlyImagesDocuments = getArguments().getBoolean("only_images_documents", false);
            onlyImagesVideosDocuments = getArguments().getBoolean("only_images_videos_documents", false);
            onlyDocuments = getArguments().getBoolean("only_documents", false);
            onlyGallery = getArguments().getBoolean("only_gallery", false);
            includeGifs = getArguments().getBoolean("INCLUDE_GIFS", false);
            includeContact = getArguments().getBoolean("INCLUDE_CONTACT", false);
            selectImgLimit = getArguments().getInt("SELECT_IMG_LIMIT", 10);
            // The bundle default applies only when the key is absent, so the default strings are
            // looked up here even when the caller supplies its own.
            title = getArguments().getString("extra_title", getString(StringRes.bottom_sheet_title));
            showRemove = getArguments().getBoolean("extra_show_remove", false);
            showRemoveTitle = getArguments().getString("extra_show_remove_title", getString(StringRes.remove));
            fromCreateSpot = getArguments().getBoolean("from_create_spot", false);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.bottom_sheet, container, false);
        layoutCamera = view.findViewById(ViewIds.layout_camera);
        layoutDocuments = view.findViewById(ViewIds.layout_documents);
        layoutGallery = view.findViewById(ViewIds.layout_gallery);
        layoutContacts = view.findViewById(ViewIds.layout_contacts);
        layoutCreateSpot = view.findViewById(ViewIds.layout_create_spot);
        layoutSharedContacts = view.findViewById(ViewIds.layout_shared_contact);
        layoutDelete = view.findViewById(ViewIds.layout_shared_delete);
        layoutRemove = view.findViewById(ViewIds.layout_share_remove);
        // Flags only hide rows, and they add up, so onlyImages together with onlyGallery hides
        // camera, documents, contacts and delete and leaves gallery.
        if (onlyImages) {
            layoutDocuments.setVisibility(View.GONE);
            layoutContacts.setVisibility(View.GONE);
            layoutDelete.setVisibility(View.GONE);
        }
        if (onlyImagesDocuments) {
            layoutDocuments.setVisibility(View.GONE);
            layoutDelete.setVisibility(View.GONE);
        }
        if (onlyImagesVideosDocuments) {
            layoutDelete.setVisibility(View.GONE);
        }
        if (onlyDocuments) {
            layoutCamera.setVisibility(View.GONE);
            layoutGallery.setVisibility(View.GONE);
            layoutDocuments.setVisibility(View.GONE);
            layoutDelete.setVisibility(View.GONE);
        }
        if (onlyGallery) {
            layoutCamera.setVisibility(View.GONE);
            layoutContacts.setVisibility(View.GONE);
            layoutDocuments.setVisibility(View.GONE);
            layoutDelete.setVisibility(View.GONE);
        }
        // includeGifs reveals the create-spot row and includeContact the shared-contacts row.
        // Without them, those rows keep the visibility set in the layout.
        if (includeGifs) {
            layoutCreateSpot.setVisibility(View.VISIBLE);
        }
        if (includeContact) {
            layoutSharedContacts.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        AttachmentPicker.reset();
        sheetHelper = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Clears the rows' listeners while the rows still exist, so they stop holding this
        // fragment.
        removeClickListeners();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Registered only while resumed, which pairs with the register call in onResume.
        SharedComponentHolder.getComponent().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedComponentHolder.getComponent().register(this);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both calls rely on onCreateView having bound the rows and on getView returning the
        // inflated view.
        setClickListeners();
        colorizeIcons();
        final View rootView = getView();
        if (rootView == null) {
            return;
        }
        if (!ObjectHelper.isEmpty(title)) {
            ((SCTextView) rootView.findViewById(ViewIds.txt_title)).setText(title);
        }
        // The remove row shows only when extra_show_remove is true, and its label then becomes
        // showRemoveTitle.
        if (showRemove) {
            layoutRemove.setVisibility(View.VISIBLE);
            ((SCTextView) rootView.findViewById(ViewIds.share_remove_txt)).setText(showRemoveTitle);
        } else {
            layoutRemove.setVisibility(View.GONE);
        }
        // Overrides the primary colour that colorizeIcons gave these two icons, so this step must
        // come after it.
        if (fromCreateSpot) {
            ColoriseUtil.coloriseImageView(rootView.findViewById(ViewIds.create_spot_icon_iv), ContextCompat.getColor(rootView.findViewById(ViewIds.create_spot_icon_iv).getContext(), ColorRes.wootric));
            ColoriseUtil.coloriseImageView(rootView.findViewById(ViewIds.share_remove_icon_iv), ContextCompat.getColor(rootView.findViewById(ViewIds.share_remove_icon_iv).getContext(), ColorRes.wootric));
        }
    }

    /**
     * The listener is a plain field, so it must be set again after the fragment is recreated or
     * nothing is forwarded.
     */
    public void setListener(final ActivityResultListener listener) {
        this.listener = listener;
    }
}
