/*
 * Builds and shows themed AlertDialogs from custom layouts, as a process-wide singleton that takes
 * its default context from BaseUtils. showDialog is the general path: it inflates the alert
 * layout, hides an empty title or message, adds up to three buttons whose handlers dismiss the
 * dialog and then run the caller's lambda, and colours those buttons once the dialog is shown.
 * showAutoTranslateConfirmation calls showDialog and passes it buttonAction lambdas that store the
 * user's auto-translate choice. showNotificationDialog uses its own layout with a skip checkbox;
 * the checkbox sets the positive button's label, and that label decides what a positive press
 * does.
 */
package com.garrivik.milestone.utils

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatCheckBox
import com.garrivik.milestone.views.custom.SCTextView
import permission.callbacks.NavigationHelper
import app.prefs.AppSettings
import app.res.LayoutIds
import res.StringIds
import app.res.ViewIds
import app.theme.ThemeColors
import app.user.api.UserRequestManager

class DialogUtils private constructor()  : BaseUtils() {
    companion object {
        @Volatile
        private var mInstance: DialogUtils? = null

        @JvmStatic
        fun getInstance(): DialogUtils {
            // Double-checked locking: the outer check skips the lock once the instance exists, and
            // the inner check stops two threads that both saw null from each creating one;
            // @Volatile makes the stored instance visible to other threads.
            if (mInstance == null) {
                synchronized(
                    DialogUtils::class.java
                ) {
                    if (mInstance == null) {
                        mInstance = DialogUtils()
                    }
                }
            }
            return mInstance!!
        }
    }

    /**
     * The getters without arguments use the inherited context, and the overloads below use the
     * caller's context.
     */
    @ExcludeGenerated
    fun getAppTheme(): ThemeColors {
        return ThemeColors.getInstance(context)
    }

    @ExcludeGenerated
    fun getDialogBuilder(): AlertDialog.Builder {
        return AlertDialog.Builder(context)
    }

    @ExcludeGenerated
    fun getAppTheme(context: Context): ThemeColors {
        return ThemeColors.getInstance(context)
    }

    @ExcludeGenerated
    fun getDialogBuilder(context: Context): AlertDialog.Builder {
        return AlertDialog.Builder(context)
    }

    /**
     * Sets the auto-translate counter to 1 before the prompt appears, puts the formatted text with
     * the language name in the title slot, and offers two buttons that store true or false.
     */
    fun showAutoTranslateConfirmation(currentInlineLang: String) {
        AppSettings.setAutoTranslateCounter(1)

        val message = context.getString(StringIds.auto_translate_confirmation)
            .format(currentInlineLang)
        showDialog(
            title = message,
            positiveButton = Pair(
                StringIds.auto_translate_positive,
                buttonAction(true)
            ),
            negativeButton = Pair(
                StringIds.auto_translate_negative,
                buttonAction(false)
            ),
            context = context
        )
    }

    /**
     * Returns a lambda instead of acting now; the choice is sent through UserRequestManager and
     * then saved in AppSettings only when a dialog button runs it.
     */
    @ExcludeGenerated
    fun buttonAction(action: Boolean): () -> Unit = {
        UserRequestManager.getInstance().updateAutoTranslate(action)
        AppSettings.setAutoTranslateEnabled(action)
    }

    /**
     * Each button is an optional pair of a string resource id and an action, and a null pair
     * leaves that button out. Because cancelable defaults to false, back presses and outside taps
     * do not close the dialog, so with no buttons it cannot be closed.
     */
    fun showDialog(
        title: String = "",
        message: String = "",
        positiveButton: Pair<Int, () -> Unit>? = null,
        negativeButton: Pair<Int, () -> Unit>? = null,
        neutralButton: Pair<Int, () -> Unit>? = null,
        cancelable: Boolean = false,
        context: Context
    ) {
        // The layout is inflated with the utility's own context, not the passed one
        val inflater = LayoutInflater.from(this.context)
        val layout: View = inflater.inflate(LayoutIds.alert_dialog, null, false)

        val tvTitle: SCTextView = layout.findViewById(ViewIds.tv_alert_title)
        val tvMessage: SCTextView = layout.findViewById(ViewIds.tv_alert_message)

        // Colorise text to theme
        val appTheme = getAppTheme(context)
        ColoriseUtil.coloriseText(tvTitle, appTheme.textDarkColor)

        tvTitle.text = title
        tvMessage.text = message

        // An empty title or message is set to GONE so it takes no space, which lets callers leave
        // either at its empty default.
        if (ObjectHelper.isEmpty(title)) tvTitle.visibility =
            View.GONE

        if (ObjectHelper.isEmpty(message)) tvMessage.visibility =
            View.GONE

        val dialog = getDialogBuilder(context)
        dialog.setView(layout)

        if (positiveButton != null) {
            // The dialog is dismissed before the caller's action runs, so the action does not
            // depend on it staying open.
            dialog.setPositiveButton(positiveButton.first) { dialogInterface, _ ->
                dialogInterface.dismiss()
                positiveButton.second.invoke()
            }
        }

        if (negativeButton != null) {
            dialog.setNegativeButton(negativeButton.first) { dialogInterface, _ ->
                dialogInterface.dismiss()
                negativeButton.second.invoke()
            }
        }

        if (neutralButton != null) {
            dialog.setNeutralButton(neutralButton.first) { dialogInterface, _ ->
                dialogInterface.dismiss()
                neutralButton.second.invoke()
            }
        }

        dialog.setCancelable(cancelable)
        val alertDialog = dialog.create()
        alertDialog.show()
        // AlertDialog gives access to its button views only after it is created and shown, so the
        // colours are applied after show() and only to buttons that were added.
        if (positiveButton != null)
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(appTheme.primaryColor)
        if (negativeButton != null)
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setTextColor(appTheme.textDarkGrayColor)
        if (neutralButton != null)
            alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL)
                .setTextColor(appTheme.primaryColor)
    }

    fun showNotificationDialog(
        title: String = "",
        message: String = "",
        skipMsg: String  = "",
        posMsg: String  = "",
        negMsg: String  = "",
        cancelable: Boolean = false,
        context: Context
    ) {
        // Unlike showDialog, this inflates with the passed context, and both buttons are always
        // added with the given labels.
        val inflater = LayoutInflater.from(context)
        val layout: View = inflater.inflate(LayoutIds.notification_dialog, null, false)

        val tvTitle: SCTextView = layout.findViewById(ViewIds.tv_alert_title)
        val tvMessage: SCTextView = layout.findViewById(ViewIds.tv_alert_message)
        val skipCB: AppCompatCheckBox = layout.findViewById(ViewIds.skip)

        // Colorise text to theme
        val appTheme = getAppTheme(context)
        ColoriseUtil.coloriseText(tvTitle, appTheme.textDarkColor)
        ColoriseUtil.coloriseText(skipCB, appTheme.textDarkColor)

        tvTitle.text = title
        tvMessage.text = message
        skipCB.text = skipMsg

        if (ObjectHelper.isEmpty(title)) tvTitle.visibility =
            View.GONE

        if (ObjectHelper.isEmpty(message)) tvMessage.visibility =
            View.GONE

        val dialog = getDialogBuilder(context)
        dialog.setView(layout)
        // The positive action depends on the button's current label: if it reads "OK", the skip
        // preference is saved; otherwise the app's system settings screen opens. The cast holds
        // because this listener is attached only to the AlertDialog built here.
        val goToSettings = DialogInterface.OnClickListener { dialogInterface, _ ->
            dialogInterface.dismiss()
            if ((dialogInterface as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).text == "OK") {
                AppSettings.setSkipNotificationDialog(true)
            } else {
                NavigationHelper.getInstance().navigateToApplicationSettings(context)
            }
        }
        val cancel = DialogInterface.OnClickListener { dialogInterface, _ ->
            dialogInterface.dismiss()
        }
        dialog.setPositiveButton(posMsg, goToSettings)
        dialog.setNegativeButton(negMsg, cancel)
        dialog.setCancelable(cancelable)
        val alertDialog = dialog.create()
        alertDialog.show()

        // Registered after show() because it reaches the positive button through alertDialog.
        // Checking the box changes that label to the skip_positive string, and unchecking restores
        // posMsg, which in turn changes which branch goToSettings takes.
        val skipChanged = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.id == ViewIds.skip) {
                if (isChecked) {
                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                        .text = context.getString(StringIds.skip_positive)
                } else {
                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                        .text = posMsg
                }
            }
        }
        skipCB.setOnCheckedChangeListener(skipChanged)
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(appTheme.primaryColor)
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(appTheme.textDarkGrayColor)
    }
}
