/*
 * Builds a row of single-digit boxes driven by one hidden EditText that actually receives the
 * typed PIN. The constructor reads styled attributes, creates that edit text with a digits-only
 * filter and a length filter, then adds above it a vertical container holding the row of
 * PinDigitView children and a hidden red error label. Every text change goes through one
 * TextWatcher: it notifies the PinTextViewListener, copies each character into the matching digit
 * view and passes the new length to setFocus, which marks the digit view at that index. The color
 * setters push a color into every digit view and then reload their values from the edit text.
 */
package com.garrivik.milestone.views.custom.pintextview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.errors.InvalidTokenException;
import app.res.ResourceStyleables;
import app.res.ViewIds;
import app.widgets.HiddenCursorEditText;
import app.widgets.PinDigitView;

import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.views.custom.SCTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PinTextView extends FrameLayout {

    /**
     * Number of digit views and the maximum text length; read from pin_length with a default of 4,
     * and initViews rejects zero or negative values.
     */
    private int pinLength;
    @Nullable
    private SCTextView errorText;
    @Nullable
    private HiddenCursorEditText pinEditText;
    @Nullable
    private PinTextViewListener pinListener;
    /**
     * One PinDigitView per digit, in display order; index i shows character i of the edit text.
     */
    @Nullable
    private List<PinDigitView> pinViews;

    @NotNull
    public static final Companion COMPANION = new Companion();

    /**
     * Rejects the input if any of the new characters is not a digit.
     */
    private static final CharSequence filterDigits(CharSequence sequence, int start, int end, Spanned dest, int dStart, int dEnd) {
        // Only the incoming range start..end is checked, so text already in dest is never
        // re-validated.
        for (int index = start; index < end; ++index) {
            if (!Pattern.compile("[1234567890]*").matcher(String.valueOf(sequence.charAt(index))).matches()) {
                // Returning an empty string drops the whole incoming chunk, not just the bad
                // character: pasting "12a4" inserts nothing rather than "124".
                return "";
            }
        }

        // Null tells the framework to keep the incoming text unchanged.
        return null;
    }


    /**
     * Throws if pin_view_id is missing, and throws IllegalStateException if pin_length is zero or
     * negative, so a constructed view always has its edit text and digit views.
     */
    public PinTextView(@NotNull Context context, @Nullable AttributeSet attrs) throws InvalidTokenException {
        super(context, attrs);
        this.readAttributes(attrs);
    }

    private void initViews(TypedArray attributes, AttributeSet attrSet) throws InvalidTokenException {
        this.pinViews = new ArrayList<>();
        // Checked before any child is built; a zero-length row would leave setFocus's last-view
        // branch without a view to mark.
        if (this.pinLength <= 0) {
            throw new IllegalStateException("Please specify the length of the pin view");
        } else {

            int pinWidth;
            int pinHeight;
            int pinMargin;
            int pinMarginTopPx;
            int pinMarginLeftPx;
            int pinMarginRightPx;
            int pinMarginBottomPx;
            int pinViewId;
            // Initial text from the pin_text attribute; it is applied at the end of this method,
            // once the digit views exist.
            String pinHintText = attributes.getString(ResourceStyleables.PinTextView_pin_text);
            pinWidth = (int) attributes.getDimension(ResourceStyleables.PinTextView_pin_width,
                    DisplayUtils.Companion.getInstance().convertDpToPixel(48.0F));
            pinHeight = (int) attributes.getDimension(ResourceStyleables.PinTextView_pin_height,
                    DisplayUtils.Companion.getInstance().convertDpToPixel(48.0F));
            // A uniform margin is used only when pin_margin resolves to a positive pixel count;
            // otherwise the four per-side margins apply, each defaulting to 4 dp converted to
            // pixels and truncated to int.
            pinMargin = (int) attributes.getDimension(ResourceStyleables.PinTextView_pin_margin,
                    DisplayUtils.Companion.getInstance().convertDpToPixel(-1.0F));
            pinMarginLeftPx = (int) attributes.getDimension(ResourceStyleables.PinTextView_pin_margin_left,
                    DisplayUtils.Companion.getInstance().convertDpToPixel(4.0F));
            pinMarginRightPx = (int) attributes.getDimension(ResourceStyleables.PinTextView_pin_margin_right,
                    DisplayUtils.Companion.getInstance().convertDpToPixel(4.0F));
            pinMarginTopPx = (int) attributes.getDimension(ResourceStyleables.PinTextView_pin_margin_top,
                    DisplayUtils.Companion.getInstance().convertDpToPixel(4.0F));
            pinMarginBottomPx = (int) attributes.getDimension(ResourceStyleables.PinTextView_pin_margin_bottom,
                    DisplayUtils.Companion.getInstance().convertDpToPixel(4.0F));
            pinViewId = attributes.getResourceId(ResourceStyleables.PinTextView_pin_view_id, -1);

            LinearLayout.LayoutParams pinLayoutParam = new LinearLayout.LayoutParams(pinWidth, pinHeight);
            if (pinMargin > 0)
                pinLayoutParam.setMargins(pinMargin, pinMargin, pinMargin, pinMargin);
            else {
                pinLayoutParam.setMargins(pinMarginLeftPx, pinMarginTopPx, pinMarginRightPx, pinMarginBottomPx);
            }
            LinearLayout.LayoutParams etLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            etLayoutParam.gravity = Gravity.CENTER;

            // The edit text is created before the id check, so a missing id still fails the
            // constructor with InvalidTokenException.
            this.pinEditText = new HiddenCursorEditText(this.getContext());

            if (pinViewId == -1) {
                throw new InvalidTokenException("Provide child id by using app:pin_view_id=\"@id/ptv_otp\"");
            }
            this.pinEditText.setId(pinViewId);
            TextView editView = this.pinEditText;
            // The digit filter runs first and the length filter second, so a chunk containing any
            // non-digit is dropped before truncation, and accepted digits are cut to pinLength,
            // e.g. typing a fifth digit into a 4-digit PIN is ignored.
            InputFilter[] filters = new InputFilter[2];
            filters[0] = getFilter();
            int s = this.pinLength;
            filters[1] = new InputFilter.LengthFilter(s);
            editView.setFilters(filters);
            this.setTextWatcher(this.pinEditText);
            // Added first, so the containers added after it are drawn on top of it.
            this.addView(pinEditText, etLayoutParam);

            LinearLayout errorTextContainer = new LinearLayout(this.getContext());
            errorTextContainer.setOrientation(LinearLayout.VERTICAL);
            this.addView(errorTextContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            LinearLayout.LayoutParams errorContainerLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Default horizontal LinearLayout that lays the digit views out in a row above the
            // error label.
            LinearLayout pintTextViewContainer = new LinearLayout(this.getContext());

            errorTextContainer.addView(pintTextViewContainer, errorContainerLayout);

            errorText = new SCTextView(this.getContext());
            errorText.setId(ViewIds.pin_error_text);
            TextView errorTextTv = this.errorText;
            errorTextTv.setTextSize(12F);
            errorTextTv = this.errorText;
            errorTextTv.setTextColor(Color.RED);
            errorTextTv = this.errorText;
            errorTextTv.setVisibility(View.GONE);

            errorTextContainer.addView(this.errorText);

            // Each digit view is given the same AttributeSet, so it reads the same XML attributes
            // as this view, and all share one LayoutParams instance.
            for (int index = 0; index < pinLength; index++) {
                PinDigitView childPinView = new PinDigitView(getContext(), attrSet);
                childPinView.setViewState(0);
                // Explicit index keeps the row order identical to the pinViews list order.
                pintTextViewContainer.addView(childPinView, index, pinLayoutParam);
                List<PinDigitView> pinViewList = pinViews;
                if (pinViewList != null) {
                    pinViewList.add(childPinView);
                }
            }


            // Calls the String overload of setPin, which writes into the edit text so the filters
            // and the text watcher process the initial value like typed input.
            if (pinHintText != null) {
                this.setPin(pinHintText);
            } else {
                this.setPin("");
            }

        }
    }

    private void readAttributes(AttributeSet attrSet) throws InvalidTokenException {
        // The array is recycled once initViews has returned or thrown, never while it is still reading.
        TypedArray attributes = getContext().obtainStyledAttributes(attrSet, ResourceStyleables.PinTextView);
        try {
            readStyleable(attributes, attrSet);
        } finally {
            attributes.recycle();
        }
    }

    /**
     * Reloads every digit view from getPin(): view i gets character i, or an empty value once the
     * text is shorter, e.g. text "37" with four views gives "3", "7", "", "".
     */
    private void updateDigitViews() {
        List<PinDigitView> mPinViewList = this.pinViews;
        if (mPinViewList != null) {
            Iterator<PinDigitView> childPinViewIterator = mPinViewList.iterator();
            int index = 0;
            while (childPinViewIterator.hasNext()) {
                int j = index + 1;
                PinDigitView curPinChildView = childPinViewIterator.next();
                if (index < String.valueOf(this.getPin()).length()) {
                    curPinChildView.setValue(String.valueOf(String.valueOf(this.getPin()).charAt(index)), null);
                } else {
                    curPinChildView.setValue("", null);
                }
                index = j;
            }

        }
    }

    /**
     * pinLength must be set before initViews, which sizes the filters and the digit row from it.
     */
    private void readStyleable(TypedArray attributes, AttributeSet attrSet) throws InvalidTokenException {
        this.pinLength = attributes.getInt(ResourceStyleables.PinTextView_pin_length, 4);
        this.initViews(attributes, attrSet);
    }

    /**
     * @param pinViewIndex : index at which pin view needs to change state
     */
    private void setFocus(int pinViewIndex) {
        // Any text change hides the error label, since this runs from the text watcher on every
        // edit.
        View errorTextView;
        if (this.errorText != null) {
            errorTextView = this.errorText;
            errorTextView.setVisibility(View.GONE);
        }

        if (this.pinViews != null) {
            List<PinDigitView> tmpPinViewList = this.pinViews;
            if(tmpPinViewList == null) return;
            int index = 0;
            // The view at pinViewIndex gets state 1 and every other view gets state 0.
            for (int noOfDigits = tmpPinViewList.size(); index < noOfDigits; ++index) {
                if (index == pinViewIndex) {
                    tmpPinViewList.get(index).setViewState(1);
                } else {
                    tmpPinViewList.get(index).setViewState(0);
                }
            }

            // When the PIN is full the index equals the list size and matches no view in the loop,
            // so the last view is given state 1 instead; with 4 digits and text "1234", view 3 is
            // marked.
            if (pinViewIndex == tmpPinViewList.size()) {
                tmpPinViewList.get(tmpPinViewList.size() - 1).setViewState(1);
            }
        }

    }

    /**
     * Like the other color setters, applies the color to each digit view and then reloads their
     * values.
     */
    public final void setActiveColor(int color) {
        List<PinDigitView> mPinViews = this.pinViews;
        if (mPinViews != null) {
            for (PinDigitView pinChildView : mPinViews) {
                pinChildView.setActiveColor(color);
            }
        }
        updateDigitViews();
    }

    public final void setErrorColor(int color) {
        List<PinDigitView> mPinViews = this.pinViews;
        if (mPinViews != null) {
            for (PinDigitView pinChildView : mPinViews) {
                pinChildView.setErrorColor(color);
            }
        }
        updateDigitViews();
    }

    public final void setInactiveColor(int color) {
        List<PinDigitView> mPinViews = this.pinViews;
        if (mPinViews != null) {
            for (PinDigitView pinChildView : mPinViews) {
                pinChildView.setInactiveColor(color);
            }
        }
        updateDigitViews();
    }

    /**
     * The same listener is also installed on the hidden edit text, so touches that land on it
     * reach the listener too.
     */
    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public void setOnTouchListener(@NotNull View.OnTouchListener l) {
        super.setOnTouchListener(l);
        HiddenCursorEditText mPinEditText = this.pinEditText;
        if (mPinEditText != null) {
            mPinEditText.setOnTouchListener(l);
        }

    }

    /**
     * Display-only overload: it updates the digit views but not the edit text. A String argument
     * selects the other overload, so only non-String CharSequences such as the watcher's text land
     * here.
     */
    public final void setPin(@NotNull CharSequence pin) {
        List<PinDigitView> mPinViews = this.pinViews;
        if (mPinViews != null) {
            int index = 0;
            for (int totalDigitPinViews = mPinViews.size(); index < totalDigitPinViews; ++index) {
                if (index < pin.length()) {
                    mPinViews.get(index).setValue(String.valueOf(pin.charAt(index)), null);
                } else {
                    mPinViews.get(index).setValue("", null);
                }
            }
        }

    }

    public final void setSuccessColor(int color) {
        List<PinDigitView> mPinViews = this.pinViews;
        if (mPinViews != null) {
            for (PinDigitView pinChildView : mPinViews) {
                pinChildView.setSuccessColor(color);
            }
        }
        updateDigitViews();

    }

    /**
     * @param pin
     */
    public final void setPin(@NotNull String pin) {
        // Writing into the edit text runs its filters and fires the text watcher, which then
        // updates the digit views and focus; with pinLength 4, setPin("12") shows "1", "2", "", ""
        // and marks index 2. Does nothing if the edit text is null.
        HiddenCursorEditText mpinEditText = this.pinEditText;
        if (mpinEditText != null) {
            mpinEditText.setText(pin);
        }

    }


    /**
     * Callbacks from the text watcher; both run before the digit views are updated for the same
     * change.
     */
    public interface PinTextViewListener {
        /**
         * @param pin entered pin
         */
        void onPinEntered(@NotNull String pin);

        /**
         * Called on every text change, including deletions and programmatic setPin calls.
         */
        void onPinChanged();
    }

    /**
     * Holds no state or methods; COMPANION is its only instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }

    public final static int getPinLength(PinTextView pinTextView) {
        return pinTextView.pinLength;
    }


    /**
     * Static entry point the text watcher uses to reach the private setFocus.
     */
    public final static void moveFocus(PinTextView pinTextView, int focusIndex) {
        pinTextView.setFocus(focusIndex);
    }


    /**
     * Adapts filterDigits to the InputFilter interface so it can sit in the edit text's filter
     * array.
     */
    private final InputFilter getFilter() {
        return (sequence, start, end, spanned, dStart, dEnd) -> filterDigits(sequence, start, end,
                spanned, dStart, dEnd);
    }


    private final void setTextWatcher(HiddenCursorEditText hiddenCursorEditText) {
        if (hiddenCursorEditText != null) {
            hiddenCursorEditText.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(@NotNull Editable editable) {
                }

                @Override
                public void beforeTextChanged(@NotNull CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(@NotNull CharSequence charSequence, int start, int before, int count) {
                    // The listener is read on each change, so one set after construction still
                    // receives later changes.
                    PinTextView.PinTextViewListener listener = getMPinListener();
                    if (listener != null) {
                        listener.onPinChanged();

                        // onPinEntered fires only when the length equals pinLength exactly; the
                        // length filter keeps it from exceeding that.
                        if (charSequence.length() == pinLength)
                            listener.onPinEntered(charSequence.toString());
                    }

                    // Order matters: the digit views must hold the new characters before setFocus
                    // moves the marked view to the next empty slot.
                    PinTextView.this.setPin(charSequence);
                    PinTextView.moveFocus(PinTextView.this, charSequence.length());
                }
            });
        }

    }


    @NotNull
    public final EditText getEditText() {
        // requireNonNull throws NullPointerException instead of returning null; after a successful
        // constructor the field is always set.
        EditText editText = this.pinEditText;
        Objects.requireNonNull(editText);
        return editText;
    }


    @Nullable
    public final PinTextViewListener getMPinListener() {
        return this.pinListener;
    }

    @Nullable
    public final String getPin() {
        // Returns null when the edit text or its text is null; callers otherwise get the full
        // current text.
        if (pinEditText != null) {
            Editable text = this.pinEditText.getText();
            if (text != null) {
                return text.toString();
            }
        }
        return null;
    }


    /**
     * Passing null stops callbacks; the text watcher skips listener calls but still updates the
     * digit views.
     */
    public final void setMPinListener(@Nullable PinTextViewListener pinListener) {
        this.pinListener = pinListener;
    }


}
