/*
 * Builds and manages a vertical form from a list of custom data items. Each item becomes one
 * inflated row, bound by a ControlRow: a read-only label and value, a text input or textarea, a
 * select spinner, a file-pick button, or an attachment tile. populate sorts the items, sets the
 * shared Post, clears old rows and then calls addRow for each item. Each row's constructor reads
 * that Post to decide whether its control starts disabled. Later, callers use isFormValid,
 * showValidationErrors, disableForm and getInputFromUser to check, lock and collect the answers,
 * and disableForm marks the Post as created on the server. Clicks on upload, delete and retry only
 * post events to the shared component; other code does the work.
 */
package com.garrivik.milestone.bramerio.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.bramerio.models.TeldeRelControlData;
import com.garrivik.milestone.bramerio.models.TeldeRelControlOptions;
import com.garrivik.milestone.bramerio.models.TeldeRelInnerCustomData;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.uploadProgress.CancelUploadToServer;
import com.garrivik.milestone.views.MaterialSpinner;
import com.garrivik.milestone.views.SoftKeyboardFocusListener;
import com.garrivik.milestone.views.custom.SCTextInputEditText;
import com.garrivik.milestone.views.custom.SCTextInputLayout;
import com.garrivik.milestone.views.custom.SCTextView;

import app.res.LayoutIds;
import res.StringIds;
import app.res.ViewIds;

import app.telderel.DeleteTeldeRelAttachment;
import app.events.PostAttachmentEvent;
import app.events.PostEvent;
import app.events.TeldeRelUploadState;
import app.events.SharedComponentHolder;
import app.theme.ThemeColors;

import kotlin.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

// Custom Vertical List Bot Post View
public class TeldeRelCustomDataVerticalView extends LinearLayout {

    /**
     * Row type names. They are compared case-insensitively with each item's type string. A bound
     * row keeps one of them in rowType, and every loop in the outer view branches on that value.
     */
    private final String typeNormal = "NORMAL";
    private final String typeInput = "INPUT";
    private final String typeTextarea = "TEXTAREA";

    private final String typeSelect = "SELECT";
    private final String typeFiles = "FILES";
    private final String typeUpload = "UPLOAD";
    /**
     * State specs for the hint ColorStateList built in the input branch. A ColorStateList uses the
     * first spec that matches, so the enabled entry wins over pressed when both states hold. Each
     * spec is paired with a color by index in the array built there.
     */
    int[][] stateColors = new int[][]{
            new int[]{android.R.attr.state_enabled}, // enabled
            new int[]{-android.R.attr.state_enabled}, // disabled
            new int[]{android.R.attr.state_pressed}  // pressed
    };
    /**
     * Stays null until the first populate. Every loop checks for null first, so calling
     * clearFocus, isFormValid and the others before populate does nothing.
     */
    ArrayList<ControlRow> rows;

    /**
     * Set by populate before any row is bound. Each ControlRow reads it through getPost while
     * binding, so it must not be null by then.
     */
    private Post post;

    /**
     * Only the XML-inflation constructor exists, so this view is meant to come from a layout. rows
     * and post stay unset until populate.
     */
    public TeldeRelCustomDataVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Binds the views of one control row to its data
    class ControlRow {

        /**
         * View references for each row kind. Only the fields of the branch chosen in the
         * constructor are looked up. The others stay null, which is why the hide steps and the
         * outer loops check for null.
         */
        private SCTextInputLayout inputLayout;
        private SCTextInputEditText inputEdit;
        private LinearLayout container;
        private ConstraintLayout constraintLayout;
        private MaterialSpinner spinner;
        private TextView fileLabel;

        /**
         * Holds the AttachmentView for UPLOAD rows. getInputFromUser reads its tag as the answer
         * key.
         */
        LinearLayout uploadContainer;
        AttachmentView uploadView;

        /**
         * Filled by the spinner's selection listener. selectedValue holds the option's value and
         * selectedKey its key. isFormValid and getInputFromUser read selectedValue.
         */
        private String selectedValue;
        private String selectedKey;
        private String rowType;
        private SCTextView labelView, valueView;
        private MaterialButton uploadButton;

        /**
         * Copied from the item once, at bind time. getInputFromUser returns this copy, so a later
         * change to the item's server response is not seen until the row is bound again.
         */
        private String serverResponse;
        private String key;

        /**
         * Message shown by showFieldError when a required input is empty. required defaults to
         * false when the item gives no value.
         */
        private String errorMsg;
        private boolean required;

        /**
         * The bound item. equals, hashCode and isUploadInProgress read it. The text watcher and
         * the selection listener write the user's choices back into it.
         */
        TeldeRelInnerCustomData data;

        /**
         * Any exception thrown while binding is logged and rethrown, so a half-bound row is not
         * added.
         */
        public ControlRow(LinearLayout layout, String key, TeldeRelInnerCustomData teldeRelInnerCustomData) {
            try {
                this.data = teldeRelInnerCustomData;
                this.key = key;
                this.errorMsg = teldeRelInnerCustomData.getR_err_msg();

                // ObjectHelper.isEmpty guards the unboxing of getRequired, so an absent flag
                // becomes false and does not throw.
                if (ObjectHelper.isEmpty(teldeRelInnerCustomData.getRequired())) {
                    this.required = false;
                } else {
                    this.required = teldeRelInnerCustomData.getRequired();
                }
                // This row stays registered on the shared component until a failed bind or the
                // next populate unregisters it.
                SharedComponentHolder.getComponent().register(this);
                // This calls the outer view's clearFocus, which clears focus on rows already
                // bound. This row is not in rows yet, so it is not touched here.
                clearFocus();

                // NORMAL row: a label and value pair that the user cannot edit. It is shown in the
                // normalRow container.
                if (typeNormal.equalsIgnoreCase(teldeRelInnerCustomData.getType())) {
                    container = layout.findViewById(ViewIds.normalRowContainer);
                    labelView = layout.findViewById(ViewIds.normalRowLabel);
                    // This first coloring of the label is overwritten a few lines below, so the
                    // label ends up in the primary color.
                    ColoriseUtil.coloriseText(labelView, ThemeColors.getInstance(getContext()).getTextDarkColor());
                    valueView = layout.findViewById(ViewIds.normalRowValue);

                    labelView.setText(teldeRelInnerCustomData.getKey());
                    valueView.setText(teldeRelInnerCustomData.getValue());

                    ColoriseUtil.coloriseText(valueView, ThemeColors.getInstance(getContext()).getTextDarkColor());
                    ColoriseUtil.coloriseText(labelView, ThemeColors.getInstance(getContext()).getPrimaryColor());

                    // The value text size comes from the control data's style when it gives a
                    // positive size; otherwise it is 16sp. TextView.setTextSize(float) uses sp, so
                    // both paths use the same unit.
                    if (!ObjectHelper.isEmpty(teldeRelInnerCustomData.getControlData()) && !ObjectHelper.isEmpty(teldeRelInnerCustomData.getControlData().getStyle()
                    ) && teldeRelInnerCustomData.getControlData().getStyle().getSize() > 0) {
                        valueView.setTextSize(teldeRelInnerCustomData.getControlData().getStyle().getSize());
                    } else {
                        valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    }

                    // The weight is matched case-insensitively. Only one of BOLD, ITALIC or
                    // UNDERLINE is applied; any other string leaves the text as it is. UNDERLINE
                    // sets a paint flag instead of a typeface.
                    if (!ObjectHelper.isEmpty(teldeRelInnerCustomData.getControlData()) && !ObjectHelper.isEmpty(teldeRelInnerCustomData.getControlData().getStyle()
                    ) && !ObjectHelper.isEmpty(teldeRelInnerCustomData.getControlData().getStyle().getWeight())) {
                        if ("BOLD".equalsIgnoreCase(teldeRelInnerCustomData.getControlData().getStyle().getWeight())) {
                            valueView.setTypeface(null, Typeface.BOLD);
                        } else if ("ITALIC".equalsIgnoreCase(teldeRelInnerCustomData.getControlData().getStyle().getWeight())) {
                            valueView.setTypeface(null, Typeface.ITALIC);
                        } else if ("UNDERLINE".equalsIgnoreCase(teldeRelInnerCustomData.getControlData().getStyle().getWeight())) {
                            valueView.setPaintFlags(valueView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        }
                    }

                    // The label takes its size and weight from the item's own style, not the
                    // control data's. It falls back to 12sp.
                    if (!ObjectHelper.isEmpty(teldeRelInnerCustomData.getStyle()) &&
                            teldeRelInnerCustomData.getStyle().getSize() > 0) {
                        labelView.setTextSize(teldeRelInnerCustomData.getStyle().getSize());
                    } else {
                        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    }

                    if (!ObjectHelper.isEmpty(teldeRelInnerCustomData.getStyle()
                    ) && !ObjectHelper.isEmpty(teldeRelInnerCustomData.getStyle().getWeight())) {
                        if ("BOLD".equalsIgnoreCase(teldeRelInnerCustomData.getStyle().getWeight())) {
                            labelView.setTypeface(null, Typeface.BOLD);
                        } else if ("ITALIC".equalsIgnoreCase(teldeRelInnerCustomData.getStyle().getWeight())) {
                            labelView.setTypeface(null, Typeface.ITALIC);
                        } else if ("UNDERLINE".equalsIgnoreCase(teldeRelInnerCustomData.getStyle().getWeight())) {
                            labelView.setPaintFlags(labelView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        }
                    }

                    // These hide steps use fields that only other branches set. A fresh ControlRow
                    // leaves them null, so here they are checked for null.
                    container.setVisibility(View.VISIBLE);
                    if (inputLayout != null) {
                        inputLayout.setVisibility(View.GONE);
                    }

                    if (spinner != null) {
                        spinner.setVisibility(View.GONE);
                    }

                    if (fileLabel != null) {
                        fileLabel.setVisibility(View.GONE);
                    }

                    if (uploadButton != null) {
                        uploadButton.setVisibility(GONE);
                    }
                    if (uploadContainer != null) {
                        uploadContainer.setVisibility(GONE);
                    }

                    SCLogsManager.getInstance().debugCaller("customviewtextView added " + teldeRelInnerCustomData.getKey() + " : " + teldeRelInnerCustomData.getValue());
                    rowType = typeNormal;

                } else if (typeInput.equalsIgnoreCase(teldeRelInnerCustomData.getType()) || typeTextarea.equalsIgnoreCase(teldeRelInnerCustomData.getType())) {
                    // INPUT and TEXTAREA rows share this branch. They differ only in the input
                    // type set at the end.
                    inputLayout = layout.findViewById(ViewIds.inputLayout);
                    inputEdit = layout.findViewById(ViewIds.inputEditText);

                    // Clears any error the inflated layout may carry, so a fresh row starts
                    // without an error.
                    inputLayout.setError(null);
                    inputLayout.setErrorEnabled(false);

                    // The server value goes in first. A non-empty labelText, which the text
                    // watcher updates as the user types, then replaces it, so text the user typed
                    // wins when the row is bound again.
                    if (!ObjectHelper.isEmpty(teldeRelInnerCustomData.getValue())) {
                        inputEdit.setText(teldeRelInnerCustomData.getValue());
                    }

                    if (!ObjectHelper.isEmpty(teldeRelInnerCustomData.getLabelText())) {
                        inputEdit.setText(teldeRelInnerCustomData.getLabelText());
                    }

                    // Once the post is created on the server, the field is bound read-only.
                    // Otherwise a Pair tag on the EditText supplies the text to restore.
                    if (getPost(TeldeRelCustomDataVerticalView.this).isPostCreatedToServer()) {
                        inputEdit.setEnabled(false);
                    } else if (!ObjectHelper.isEmpty(inputEdit.getTag())) {
                        // This cast needs the tag to be a kotlin Pair whose second element is a
                        // String.
                        inputEdit.setText((String) ((Pair) inputEdit.getTag()).getSecond());
                    }
                    // The watcher is attached after the initial setText calls, so filling the
                    // field here does not fire afterTextChanged or validation.
                    inputEdit.setOnFocusChangeListener(new SoftKeyboardFocusListener(inputEdit));

                    inputEdit.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            // Keep the typed text and validate it while the field has focus
                            teldeRelInnerCustomData.setLabelText(String.valueOf(editable));

                            // The cast needs the view to be hosted in an Activity. Validation runs
                            // only for the field that has focus, so text changed in code on other
                            // rows shows no error.
                            if (((Activity) getContext()).getCurrentFocus() == getInputEdit(ControlRow.this)) {
                                applyFieldError(getOuterView(), editable, getInputLayout(ControlRow.this), getInputEdit(ControlRow.this), getErrorMsg(ControlRow.this), isRequired(ControlRow.this));
                            }
                        }
                    });

                    if (container != null) {
                        container.setVisibility(View.GONE);
                    }
                    if (spinner != null) {
                        spinner.setVisibility(View.GONE);
                    }

                    if (fileLabel != null) {
                        fileLabel.setVisibility(View.GONE);
                    }
                    if (uploadButton != null) {
                        uploadButton.setVisibility(GONE);
                    }
                    if (uploadContainer != null) {
                        uploadContainer.setVisibility(GONE);
                    }

                    ColoriseUtil.coloriseEditText(inputEdit, ThemeColors.getInstance(getContext()).getTextDarkColor());
                    inputLayout.setHint(teldeRelInnerCustomData.getLabel());
                    // Three copies of the primary color, one for each entry in stateColors, so the
                    // hint keeps the same color in every state.
                    int[] colors = new int[]{
                            ThemeColors.getInstance(getContext()).getPrimaryColor(),
                            ThemeColors.getInstance(getContext()).getPrimaryColor(),
                            ThemeColors.getInstance(getContext()).getPrimaryColor()
                    };

                    ColorStateList myList = new ColorStateList(stateColors, colors);
                    // The tag starts as the row key. disableForm replaces it with a Pair
                    // of key and text, which getInputFromUser then reads.
                    inputEdit.setTag(key);

                    inputLayout.setDefaultHintTextColor(myList);
                    inputLayout.setVisibility(View.VISIBLE);

                    if (!ObjectHelper.isEmpty(teldeRelInnerCustomData.getControlData()) && !ObjectHelper.isEmpty(teldeRelInnerCustomData.getControlData().getStyle()
                    ) && teldeRelInnerCustomData.getControlData().getStyle().getSize() > 0) {
                        inputEdit.setTextSize(teldeRelInnerCustomData.getControlData().getStyle().getSize());
                    } else {
                        inputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    }

                    if (!ObjectHelper.isEmpty(teldeRelInnerCustomData.getControlData()) && !ObjectHelper.isEmpty(teldeRelInnerCustomData.getControlData().getStyle()
                    ) && !ObjectHelper.isEmpty(teldeRelInnerCustomData.getControlData().getStyle().getWeight())) {
                        if ("BOLD".equalsIgnoreCase(teldeRelInnerCustomData.getControlData().getStyle().getWeight())) {
                            inputEdit.setTypeface(null, Typeface.BOLD);
                        } else if ("ITALIC".equalsIgnoreCase(teldeRelInnerCustomData.getControlData().getStyle().getWeight())) {
                            inputEdit.setTypeface(null, Typeface.ITALIC);
                        } else if ("UNDERLINE".equalsIgnoreCase(teldeRelInnerCustomData.getControlData().getStyle().getWeight())) {
                            inputEdit.setPaintFlags(inputEdit.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        }
                    }

                    // Both types use no suggestions. TEXTAREA also adds the multi-line flag.
                    if (typeTextarea.equalsIgnoreCase(teldeRelInnerCustomData.getType())) {
                        inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                        rowType = typeTextarea;
                    } else if (typeInput.equalsIgnoreCase(teldeRelInnerCustomData.getType())) {
                        inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                        rowType = typeTextarea;
                    }
                } else if (typeSelect.equalsIgnoreCase(teldeRelInnerCustomData.getType())) {
                    // SELECT with no control data returns before rowType is set. getRowType then
                    // gives an empty string, so every outer loop skips this row, though it is
                    // still added and registered.
                    if (teldeRelInnerCustomData.getControlData() == null)
                        return;
                    spinner = layout.findViewById(ViewIds.selectSpinner);
                    if (!ObjectHelper.isEmpty(teldeRelInnerCustomData.getControlData()) && !ObjectHelper.isEmpty(teldeRelInnerCustomData.getControlData().getStyle()
                    ) && teldeRelInnerCustomData.getControlData().getStyle().getSize() > 0) {
                        spinner.setTextSize(teldeRelInnerCustomData.getControlData().getStyle().getSize());
                    } else {
                        spinner.setTextSize(16);
                    }

                    // Maps each option key to its value. If two options share a key, the later
                    // value wins, while items below keeps both keys.
                    ArrayMap<String, String> labelsByKey = new ArrayMap<>();
                    for (TeldeRelControlOptions option : teldeRelInnerCustomData.getControlData().getOptions()) {
                        labelsByKey.put(option.getKey(), option.getValue());
                    }

                    // The spinner shows option keys in list order. For example, options A→"1" and
                    // B→"2" give items ["A","B"].
                    String[] items = new String[teldeRelInnerCustomData.getControlData().getOptions().size()];
                    int count = 0;
                    for (TeldeRelControlOptions option : teldeRelInnerCustomData.getControlData().getOptions()) {
                        items[count] = option.getKey();
                        count++;
                    }

                    spinner.setItems(items);

                    spinner.getSpinner().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                            // The selected key is looked up in labelsByKey and the value is
                            // stored. With the example above, picking "B" stores selectedValue "2"
                            // and selectedKey "B" on the row and in the control data.
                            setSelectedValue(ControlRow.this, labelsByKey.get(getSpinner2(ControlRow.this).getSelectedItem()));
                            setSelectedKey2(ControlRow.this, (String) getSpinner2(ControlRow.this).getSelectedItem());
                            teldeRelInnerCustomData.getControlData().setSelectedVal(getSelectedValue(ControlRow.this));
                            teldeRelInnerCustomData.getControlData().setSelectedKey(getSelectedKey2(ControlRow.this));

                            clearFocus();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    });

                    // Restores a selection from the item's value through indexOfOption. That
                    // method returns 0 when nothing matches, so the first option is chosen in that
                    // case.
                    if (!ObjectHelper.isEmpty(teldeRelInnerCustomData.getValue())) {
                        int selectedIndex = indexOfOption(teldeRelInnerCustomData);
                        if (selectedIndex >= 0) {
                            spinner.getSpinner().setSelection(selectedIndex);
                        }
                    }

                    // Restores from the saved selectedKey next. Because it runs after the
                    // value-based restore, it takes precedence when both are present.
                    if (!ObjectHelper.isEmpty(teldeRelInnerCustomData.getControlData().getSelectedKey())) {
                        ArrayList<String> keys = new ArrayList<String>(Arrays.asList(items));
                        int selectedIndex = keys.indexOf(teldeRelInnerCustomData.getControlData().getSelectedKey());

                        if (selectedIndex >= 0) {
                            spinner.getSpinner().setSelection(selectedIndex);
                        }
                    }

                    // Once the post is on the server, the spinner is bound disabled and cannot be
                    // changed.
                    if (getPost(TeldeRelCustomDataVerticalView.this).isPostCreatedToServer()) {
                        spinner.getSpinner().setEnabled(false);
                    }

                    spinner.setHint(teldeRelInnerCustomData.getLabel());
                    spinner.setHintColor(ThemeColors.getInstance(getContext()).getPrimaryColor());

                    spinner.setVisibility(View.VISIBLE);

                    if (container != null) {
                        container.setVisibility(View.GONE);
                    }
                    if (inputLayout != null) {
                        inputLayout.setVisibility(View.GONE);
                    }
                    if (fileLabel != null) {
                        fileLabel.setVisibility(View.GONE);
                    }

                    if (uploadButton != null) {
                        uploadButton.setVisibility(GONE);
                    }
                    if (uploadContainer != null) {
                        uploadContainer.setVisibility(GONE);
                    }

                    // The spinner's tag holds the row key. isFormValid and getInputFromUser use it
                    // as the answer's key.
                    spinner.setTag(key);
                    rowType = typeSelect;

                } else if (typeFiles.equalsIgnoreCase(teldeRelInnerCustomData.getType())) {
                    // FILES row: a label and an upload button. The click only posts an
                    // upload-state event carrying the control data.
                    constraintLayout = layout.findViewById(ViewIds.filesContainer);
                    constraintLayout.setVisibility(View.VISIBLE);
                    uploadButton = layout.findViewById(ViewIds.uploadButton);
                    ColoriseUtil.coloriseViewBackground(uploadButton, ThemeColors.getInstance(uploadButton.getContext()).getPrimaryColor());

                    fileLabel = layout.findViewById(ViewIds.fileLabel);
                    fileLabel.setText(teldeRelInnerCustomData.getLabel());
                    fileLabel.setVisibility(View.VISIBLE);
                    uploadButton.setVisibility(View.VISIBLE);

                    if (uploadContainer != null) {
                        uploadContainer.setVisibility(GONE);
                    }

                    if (!ObjectHelper.isEmpty(teldeRelInnerCustomData.getControlData()) && !ObjectHelper.isEmpty(teldeRelInnerCustomData.getControlData().getStyle()
                    ) && teldeRelInnerCustomData.getControlData().getStyle().getSize() > 0) {
                        uploadButton.setTextSize(teldeRelInnerCustomData.getControlData().getStyle().getSize());
                    } else {
                        uploadButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    }

                    if (!ObjectHelper.isEmpty(teldeRelInnerCustomData.getControlData()) && !ObjectHelper.isEmpty(teldeRelInnerCustomData.getControlData().getStyle()
                    ) && !ObjectHelper.isEmpty(teldeRelInnerCustomData.getControlData().getStyle().getWeight())) {
                        if ("BOLD".equalsIgnoreCase(teldeRelInnerCustomData.getControlData().getStyle().getWeight())) {
                            uploadButton.setTypeface(null, Typeface.BOLD);
                        } else if ("ITALIC".equalsIgnoreCase(teldeRelInnerCustomData.getControlData().getStyle().getWeight())) {
                            uploadButton.setTypeface(null, Typeface.ITALIC);
                        } else if ("UNDERLINE".equalsIgnoreCase(teldeRelInnerCustomData.getControlData().getStyle().getWeight())) {
                            uploadButton.setPaintFlags(uploadButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        }
                    }

                    if (!ObjectHelper.isEmpty(teldeRelInnerCustomData.getStyle()) &&
                            teldeRelInnerCustomData.getStyle().getSize() > 0) {
                        fileLabel.setTextSize(teldeRelInnerCustomData.getStyle().getSize());
                    } else {
                        fileLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    }

                    if (!ObjectHelper.isEmpty(teldeRelInnerCustomData.getStyle()
                    ) && !ObjectHelper.isEmpty(teldeRelInnerCustomData.getStyle().getWeight())) {
                        if ("BOLD".equalsIgnoreCase(teldeRelInnerCustomData.getStyle().getWeight())) {
                            fileLabel.setTypeface(null, Typeface.BOLD);
                        } else if ("ITALIC".equalsIgnoreCase(teldeRelInnerCustomData.getStyle().getWeight())) {
                            fileLabel.setTypeface(null, Typeface.ITALIC);
                        } else if ("UNDERLINE".equalsIgnoreCase(teldeRelInnerCustomData.getStyle().getWeight())) {
                            fileLabel.setPaintFlags(fileLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        }
                    }

                    // The button is bound disabled and dimmed to 0.40 alpha once the post is on
                    // the server. Otherwise it is fully enabled. disableForm applies the same
                    // dimming later.
                    if (getPost(TeldeRelCustomDataVerticalView.this).isPostCreatedToServer()) {
                        uploadButton.setEnabled(false);
                        uploadButton.setAlpha(0.40f);
                    } else {
                        uploadButton.setEnabled(true);
                        uploadButton.setAlpha(1.0f);
                    }

                    // The control data is captured once here, so the click handler uses the data
                    // from bind time.
                    TeldeRelControlData data = teldeRelInnerCustomData.getControlData();
                    uploadButton.setOnClickListener(view -> {
                        onUploadClicked(data, view);
                    });

                    rowType = typeFiles;
                } else if (typeUpload.equalsIgnoreCase(teldeRelInnerCustomData.getType())) {
                    // UPLOAD row: shows the item's attachment in a highlighted AttachmentView
                    // added to the upload container.
                    uploadContainer = layout.findViewById(ViewIds.uploadContainer);
                    uploadContainer.setVisibility(View.VISIBLE);

                    LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    uploadView = new AttachmentView(getContext());
                    uploadView.setHighlighted(true);
                    // The attachment is bound at index 0. This row always holds exactly one
                    // attachment view.
                    uploadView.bindAttachment(teldeRelInnerCustomData.getAttachment(), 0);

                    TeldeRelControlData data = teldeRelInnerCustomData.getControlData();

                    // Hiding the status icon removes the delete action for posts already on the
                    // server. disableForm hides it the same way.
                    if (getPost(TeldeRelCustomDataVerticalView.this).isPostCreatedToServer()) {
                        uploadView.statusIcon.setVisibility(View.GONE);
                    }

                    // The status icon acts as the delete control for this attachment.
                    uploadView.statusIcon.setOnClickListener(view -> {
                        onDeleteClicked(teldeRelInnerCustomData, data, view);
                    });

                    // Tapping the size text retries the attachment upload.
                    uploadView.sizeText.setOnClickListener(view -> {
                        onRetryClicked(teldeRelInnerCustomData, view);
                    });

                    uploadContainer.addView(uploadView.getRootView(), layoutParams);

                    if (fileLabel != null) {
                        fileLabel.setVisibility(View.GONE);
                    }
                    if (uploadButton != null) {
                        uploadButton.setVisibility(GONE);
                    }

                    SCLogsManager.getInstance().debugCaller("Bot Upload " + teldeRelInnerCustomData.getAttachment().toString());

                    // The upload container's tag becomes the answer key for this row's server
                    // response in getInputFromUser.
                    serverResponse = teldeRelInnerCustomData.getServerResponseData();
                    uploadContainer.setTag(key);
                    rowType = typeUpload;
                }
                clearFocus();

            } catch (Exception e) {
                // Undoes the register call above before rethrowing. addRow then catches the
                // exception, so the row is neither stored nor shown.
                SCLogsManager.getInstance().debugCaller("customview " + e.getMessage());
                SCLogsManager.getInstance().errorThrowable(e);
                SharedComponentHolder.getComponent().unregister(this);
                throw new RuntimeException(e);
            }
        }

        /**
         * Only posts a TeldeRelUploadState event with the row's control data and the current post.
         * Picking the file and uploading it happen in whatever handles that event.
         */
        private void onUploadClicked(final TeldeRelControlData data, View view) {
            clearFocus();
            SCLogsManager.getInstance().debugCaller("upload clicked");
            SharedComponentHolder.getComponent().post(new TeldeRelUploadState(data, getPost(TeldeRelCustomDataVerticalView.this)));
        }

        /**
         * Needs a live socket. It posts the delete request first, then a cancel for any upload of
         * the same attachment. Without a connection it only shows a toast.
         */
        private void onDeleteClicked(TeldeRelInnerCustomData teldeRelInnerCustomData, TeldeRelControlData data, View view) {
            if (NetworkUtils.getInstance().isSocketConnected()) {
                SCLogsManager.getInstance().debugCaller("delete clicked");
                SharedComponentHolder.getComponent().post(new DeleteTeldeRelAttachment(getPost(TeldeRelCustomDataVerticalView.this), teldeRelInnerCustomData.getServerResponseData(), teldeRelInnerCustomData.getAttachment().getAttachmentId(), data));
                // The cancel key is the post id and the attachment id joined by "|". For example,
                // post "p1" and attachment "a9" give "p1|a9".
                CancelUploadToServer cancel = new CancelUploadToServer(getPost(TeldeRelCustomDataVerticalView.this).getId() + "|" + teldeRelInnerCustomData.getAttachment().getAttachmentId(), true);
                cancel.setCancelUpload(true);
                SharedComponentHolder.getComponent().post(cancel);
            } else {
                Toast.makeText(uploadView.sizeText.getContext(), getContext().getString(StringIds.noConnection), Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Needs a live socket. It re-posts the attachment for upload by its id, or shows the
         * no-connection toast otherwise.
         */
        private void onRetryClicked(TeldeRelInnerCustomData teldeRelInnerCustomData, View view) {
            if (NetworkUtils.getInstance().isSocketConnected()) {
                SCLogsManager.getInstance().debugCaller("tap to retry clicked");
                SharedComponentHolder.getComponent().post(new PostAttachmentEvent(getPost(TeldeRelCustomDataVerticalView.this), teldeRelInnerCustomData.getAttachment().getAttachmentId()));
            } else {
                Toast.makeText(uploadView.sizeText.getContext(), getContext().getString(StringIds.noConnection), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public boolean equals(Object o) {
            // Two rows are equal when they bind the same item under the same key. hashCode uses
            // the same two fields so the two stay consistent.
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ControlRow that = (ControlRow) o;
            return Objects.equals(data, that.data) &&
                    Objects.equals(key, that.key);
        }

        @Override
        protected void finalize() throws Throwable {
            // Unregisters the row from the shared component when it is garbage-collected. This is
            // in addition to the unregister in populate.
            SharedComponentHolder.getComponent().unregister(this);
            super.finalize();
        }

        @Override
        public int hashCode() {

            return Objects.hash(data, key);
        }

        /**
         * Gives static helpers such as applyFieldError access to the enclosing view from inside
         * the row's listeners.
         */
        private TeldeRelCustomDataVerticalView getOuterView() {
            return TeldeRelCustomDataVerticalView.this;
        }
    }

    /**
     * The static accessors below take the row as an argument. Anonymous listeners and the outer
     * loops use them to read and write the row's private fields.
     */
    static String getErrorMsg(ControlRow su) {
        return su.errorMsg;
    }

    static SCTextInputEditText getInputEdit(ControlRow su) {
        return su.inputEdit;
    }

    static SCTextInputLayout getInputLayout(ControlRow su) {
        return su.inputLayout;
    }

    static boolean isRequired(ControlRow su) {
        return su.required;
    }

    static Post getPost(TeldeRelCustomDataVerticalView customDataVerticalView) {
        return customDataVerticalView.post;
    }

    static String getSelectedValue(ControlRow su) {
        return su.selectedValue;
    }

    static String getSelectedKey2(ControlRow su) {
        return su.selectedKey;
    }

    /**
     * Returns an empty string in place of null. The equalsIgnoreCase checks in the loops can then
     * never throw, and a row that never set a type matches no branch.
     */
    static String getRowType(ControlRow su) {
        return su.rowType == null ? "" : su.rowType;
    }

    /**
     * Called only from the spinner listener, which then copies the stored value into the item's
     * control data.
     */
    static void setSelectedValue(ControlRow su, String value) {
        su.selectedValue = value;
    }

    static void setSelectedKey2(ControlRow su, String selectedKey) {
        su.selectedKey = selectedKey;
    }

    /**
     * Returns the server response copied at bind time, not the item's current one.
     */
    static String getServerResponse(ControlRow su) {
        return su.serverResponse;
    }

    static LinearLayout getContainer(ControlRow su) {
        return su.container;
    }

    static MaterialSpinner getSpinner2(ControlRow su) {
        return su.spinner;
    }

    static MaterialButton getUploadButton(ControlRow su) {
        return su.uploadButton;
    }

    // Adds a row
    public void addRow(TeldeRelInnerCustomData teldeRelInnerCustomData) {
        try {
            // Every row inflates the same layout. The constructor shows only the section that fits
            // the type.
            int layoutId = LayoutIds.teldeRelCustomDataRow;
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // The row is inflated without attaching it, so it is added to this view only after
            // binding succeeds.
            LinearLayout layout = (LinearLayout) inflater.inflate(layoutId, this, false);
            // The item's own key becomes the row key, and the row's tags use it as the answer key.
            ControlRow su = new ControlRow(layout, teldeRelInnerCustomData.getKey(), teldeRelInnerCustomData);
            rows.add(su);
            addView(layout);
        } catch (Exception e) {
            // A failed bind is logged and swallowed here. The item is left out, and the rest of
            // populate carries on.
            SCLogsManager.getInstance().debugCaller("customview" + e.getMessage());
            SCLogsManager.getInstance().errorThrowable(e);
        }
    }

    // populate bot post
    public void populate(List<TeldeRelInnerCustomData> data, TeldeRelCardView view, Context context, Post post) {
        // The caller's list is sorted in place, so the rows appear in the items' natural order.
        // The items must be Comparable.
        Collections.sort(data);
        // Old rows are unregistered before the list is replaced, so the shared component does not
        // keep rows from an earlier populate.
        if (rows != null) {
            for (ControlRow row : rows) {
                SharedComponentHolder.getComponent().unregister(row);
            }
        }
        rows = new ArrayList<>();
        // post is set before any row is bound, because each ControlRow constructor reads it.
        this.post = post;

        // Removes the old row views so the form is rebuilt from scratch. Calling populate twice
        // does not add duplicate rows.
        this.removeAllViews();
        // Go through each row and create the custom view
        for (TeldeRelInnerCustomData teldeRelInnerCustomData : data) {
            addRow(teldeRelInnerCustomData);
            SCLogsManager.getInstance().debugCaller("customviewRow added " + teldeRelInnerCustomData.toString());
        }
    }

    @Override
    public void clearFocus() {
        // Clears focus on each row's active control by type. Input rows clear both the EditText
        // and the container.
        if (rows != null) {
            for (ControlRow row : rows) {
                if (getRowType(row).equalsIgnoreCase(typeInput) || getRowType(row).equalsIgnoreCase(typeTextarea)) {
                    if (getInputEdit(row) != null)
                        getInputEdit(row).clearFocus();

                    if (getContainer(row) != null)
                        getContainer(row).clearFocus();
                }

                if (getRowType(row).equalsIgnoreCase(typeSelect)) {
                    if (getSpinner2(row) != null)
                        getSpinner2(row).clearFocus();
                }

                if (getRowType(row).equalsIgnoreCase(typeFiles)) {
                    if (getUploadButton(row) != null)
                        getUploadButton(row).clearFocus();
                }

                if (getRowType(row).equalsIgnoreCase(typeUpload)) {
                    if (row.uploadView != null)
                        row.uploadView.statusIcon.findFocus();
                }
            }
        }
    }

    /**
     * Returns true for every key, so an OnKeyListener that uses it takes every key event and the
     * field ignores keys.
     */
    private static boolean blockKeyEvent(View view, int keyCode, KeyEvent event) {
        return true;
    }

    /**
     * Makes a field read-only in place. TYPE_NULL stops text input, a null background removes the
     * field's look, and the key listener blocks every key.
     */
    void disableEditing(EditText editText) {
        editText.setInputType(InputType.TYPE_NULL);
        editText.setTextIsSelectable(false);
        editText.setBackground(null);
        editText.setOnKeyListener((view, keyCode, event) -> blockKeyEvent(view, keyCode, event));
    }

    /**
     * Scans every option and keeps the last key that matches the item's value, ignoring case. If
     * none matches, it returns 0. For example, options [A,B,a] with value "a" give 2.
     */
    int indexOfOption(TeldeRelInnerCustomData teldeRelInnerCustomData) {
        List<TeldeRelControlOptions> options = teldeRelInnerCustomData.getControlData().getOptions();

        int index = 0;
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).getKey().equalsIgnoreCase(teldeRelInnerCustomData.getValue())) {
                index = i;
            }
        }

        return index;
    }

    /**
     * Collects answers keyed by each row's key. Input rows give their text, select rows give the
     * option value, and upload rows give server responses. Input rows are also made read-only
     * along the way.
     */
    public HashMap<String, Object> getInputFromUser() {
        HashMap<String, Object> userInput = new HashMap<>();
        // One list is shared by every UPLOAD row. Each upload key maps to the same list, which
        // ends up holding every upload response. For example, rows k1→r1 and k2→r2 both map to
        // [r1, r2].
        ArrayList<String> uploadData = new ArrayList<>();

        if (rows != null) {
            for (ControlRow row : rows) {
                if (getRowType(row).equalsIgnoreCase(typeInput) || getRowType(row).equalsIgnoreCase(typeTextarea)) {
                    // Expects the tag to be the Pair stored by disableForm, not the plain
                    // key set at bind time.
                    Pair input = (Pair) getInputEdit(row).getTag();
                    SCLogsManager.getInstance().debugCaller("inputKey : " + input.getFirst());
                    SCLogsManager.getInstance().debugCaller("inputValue : " + input.getSecond());
                    disableEditing(getInputEdit(row));
                    userInput.put((String) input.getFirst(), input.getSecond());
                }

                if (getRowType(row).equalsIgnoreCase(typeSelect)) {
                    // The answer for a select row is the option's value, not its key. It may be
                    // null if nothing was ever selected.
                    userInput.put(getSpinner2(row).getTag().toString(), getSelectedValue(row));
                    SCLogsManager.getInstance().debugCaller("inputKey : " + getSpinner2(row).getTag().toString());
                    SCLogsManager.getInstance().debugCaller("inputValue : " + getSelectedValue(row));
                }

                if (getRowType(row).equalsIgnoreCase(typeUpload)) {
                    // The response is added before the put, so the shared list already holds this
                    // row's response when its key is stored.
                    uploadData.add(getServerResponse(row));
                    SCLogsManager.getInstance().debugCaller("inputKey : " + row.uploadContainer.getTag().toString());
                    SCLogsManager.getInstance().debugCaller("inputValue : " + getServerResponse(row));
                    userInput.put(row.uploadContainer.getTag().toString(), uploadData);
                }
            }
        }
        return userInput;
    }

    /**
     * Returns false at the first required input or select row that is empty. FILES and UPLOAD rows
     * are not checked, and with no rows the form counts as valid.
     */
    public boolean isFormValid() {
        if (rows != null) {
            for (ControlRow row : rows) {
                if (getRowType(row).equalsIgnoreCase(typeInput) || getRowType(row).equalsIgnoreCase(typeTextarea)) {
                    // The tag may be the plain key or the Pair from disableForm. Here it is only
                    // logged. The check uses the live text.
                    Pair input = new Pair<>(getInputEdit(row).getTag(), ObjectHelper.getText(getInputEdit(row)));
                    SCLogsManager.getInstance().debugCaller("inputKey : " + input.getFirst());
                    SCLogsManager.getInstance().debugCaller("inputValue : " + input.getSecond());

                    // An empty optional field passes. Only the required flag makes an empty field
                    // fail.
                    if ((ObjectHelper.isEmpty(input.getSecond())) && isRequired(row)) {
                        SCLogsManager.getInstance().debugCaller("form is not filled completely");
                        return false;
                    }
                }

                // A select row counts as empty until the listener has stored a value, which
                // happens when an item is selected.
                if (getRowType(row).equalsIgnoreCase(typeSelect)) {
                    SCLogsManager.getInstance().debugCaller("inputKey : " + getSpinner2(row).getTag().toString());
                    SCLogsManager.getInstance().debugCaller("inputValue : " + getSelectedValue(row));

                    if ((ObjectHelper.isEmpty(getSelectedValue(row))) && isRequired(row)) {
                        SCLogsManager.getInstance().debugCaller("form is not filled completely");
                        return false;
                    }
                }
            }
        }
        SCLogsManager.getInstance().debugCaller("form is filled completely");
        return true;
    }

    /**
     * Returns true if any row's item has an attachment that is not yet uploaded. Every row is
     * checked; the loop does not stop at the first match.
     */
    public boolean isUploadInProgress() {
        boolean uploadInProgress = false;
        if (rows != null) {
            for (ControlRow row : rows) {
                // An attachment that is not uploaded yet means an upload is still running
                if (row.data.getAttachment() != null && !row.data.getAttachment().isUploaded()) {
                    uploadInProgress = true;
                } else {
                    row.data.getAttachment();
                }
            }
        }
        SCLogsManager.getInstance().debugCaller("isUploadInProgress value " + uploadInProgress);
        return uploadInProgress;
    }

    /**
     * Locks every row according to its type, then marks the post as created on the server. Rows
     * bound later through populate read that flag and start disabled.
     */
    public void disableForm() {
        if (rows != null) {
            for (ControlRow row : rows) {
                if (getRowType(row).equalsIgnoreCase(typeInput) || getRowType(row).equalsIgnoreCase(typeTextarea)) {
                    if (getInputEdit(row) != null) {
                        // Stores the key and the current text as a Pair in the tag.
                        // getInputFromUser reads this Pair, so disableForm must run before it.
                        Pair input = new Pair<>(getInputEdit(row).getTag(), ObjectHelper.getText(getInputEdit(row)));
                        getInputEdit(row).setTag(input);
                        getInputEdit(row).setEnabled(false);
                        getInputEdit(row).clearFocus();
                    }
                    if (getContainer(row) != null) {
                        getContainer(row).setEnabled(false);
                        getContainer(row).clearFocus();
                    }
                }

                // Disables the inner spinner widget, so the choice can no longer be changed.
                if (getRowType(row).equalsIgnoreCase(typeSelect)) {
                    if (getSpinner2(row) != null) {
                        getSpinner2(row).getSpinner().setEnabled(false);
                        getSpinner2(row).clearFocus();
                    }
                }

                // Matches the dimmed look given at bind time to rows whose post is already on the
                // server.
                if (getRowType(row).equalsIgnoreCase(typeFiles)) {
                    if (getUploadButton(row) != null) {
                        getUploadButton(row).setEnabled(false);
                        getUploadButton(row).setAlpha(0.40f);
                    }
                }

                if (getRowType(row).equalsIgnoreCase(typeUpload)) {
                    if (row.uploadView != null) {
                        row.uploadView.statusIcon.setVisibility(View.GONE);
                    }
                }
            }
            // This runs once after the row loop, so one PostEvent is posted, even with no rows.
            post.setPostCreatedToServer(true);
            SharedComponentHolder.getComponent().post(new PostEvent(post));
        }
    }

    /**
     * Static bridge so the text watcher inside ControlRow can reach the private showFieldError on
     * the enclosing view.
     */
    static void applyFieldError(TeldeRelCustomDataVerticalView view, Editable editable, SCTextInputLayout inputLayout,
                                SCTextInputEditText inputEdit, String errorMsg, boolean isRequired) {
        view.showFieldError(editable, inputLayout, inputEdit, errorMsg, isRequired);
    }

    /**
     * Shows the error on every required input that is empty. Filled or optional fields are left
     * unchanged, so errors shown earlier stay until the text watcher clears them.
     */
    public void showValidationErrors() {
        if (rows != null) {
            for (ControlRow row : rows) {
                if (getRowType(row).equalsIgnoreCase(typeInput) || getRowType(row).equalsIgnoreCase(typeTextarea)) {
                    Pair input = new Pair<>(getInputEdit(row).getTag(), ObjectHelper.getText(getInputEdit(row)));
                    SCLogsManager.getInstance().debugCaller("inputKey : " + input.getFirst());
                    SCLogsManager.getInstance().debugCaller("inputValue : " + input.getSecond());

                    if ((ObjectHelper.isEmpty(input.getSecond())) && isRequired(row)) {
                        // An empty SpannableStringBuilder stands for the empty text, so
                        // showFieldError always takes its error branch here.
                        showFieldError(new SpannableStringBuilder(""), getInputLayout(row), getInputEdit(row), getErrorMsg(row), isRequired(row));
                        SCLogsManager.getInstance().debugCaller("form is not filled completely");
                    }
                }
            }
        }
        SCLogsManager.getInstance().debugCaller("form is filled completely");
    }

    /**
     * Sets or clears one field's error. An optional field is always cleared. A required field
     * shows errorMsg only when the text is empty; TextUtils.isEmpty treats null as empty.
     */
    private void showFieldError(Editable editable, SCTextInputLayout inputLayout, SCTextInputEditText inputEdit,
                                String errorMsg, boolean isRequired) {
        if (!isRequired) {
            inputLayout.setError(null);
            inputLayout.setErrorEnabled(false);
            return;
        }
        // Clearing the error and then disabling error mode removes both the message and the space
        // kept for it.
        if (!TextUtils.isEmpty(editable)) {
            inputLayout.setError(null);
            inputLayout.setErrorEnabled(false);
        } else {
            inputLayout.setErrorEnabled(true);
            inputLayout.setError(errorMsg);
        }
    }
}
