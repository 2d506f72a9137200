/*
 * Shows the soft keyboard when one EditText gains focus and hides it when focus is lost. The show
 * request is posted to the view's queue, so it runs after the focus change has been handled. On
 * focus loss any queued show is cancelled before hiding, so a fast gain-then-lose sequence does
 * not leave the keyboard open.
 */
package com.garrivik.milestone.views;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SoftKeyboardFocusListener implements View.OnFocusChangeListener {
    /**
     * The listener acts on this EditText no matter which view reports the focus change.
     */
    private final EditText editText;
    public SoftKeyboardFocusListener(EditText editText) {
        this.editText = editText;
    }
    private void updateKeyboard(boolean hasFocus) {
        if (hasFocus) {
            editText.post(showKeyboardTask);
        } else {
            // Remember to remove the pending task if the state changed again
            editText.removeCallbacks(showKeyboardTask);
            // Else, hide the keyboard immediately
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // A flags value of 0 asks for a plain hide with no extra conditions.
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }}
    }
    /**
     * One Runnable instance is kept so removeCallbacks can match and cancel the exact task that
     * post queued.
     */
    private Runnable showKeyboardTask = new Runnable() {
        @Override
        public void run() {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(editText, 0);
            }
        }
    };
    private Context getContext() {
        return editText.getContext();
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        updateKeyboard(hasFocus);
    }

}
