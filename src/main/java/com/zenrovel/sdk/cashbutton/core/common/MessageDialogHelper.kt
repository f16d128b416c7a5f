/*
 * Builds the SDK's one-button message dialogs. Both confirm overloads create a non-cancelable
 * AlertDialog whose OK runs the given block, and return it unshown so the caller decides when to
 * show it. MessageBox collects a string resource, an alignment and an OK action through its
 * setters. showDialog then shows the dialog and applies the alignment afterwards, because the
 * dialog's message view exists only once it is shown.
 */
package com.zenrovel.sdk.cashbutton.core.common

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

object MessageDialogHelper {

    /** A message with one OK button; positive runs when it is pressed. */
    fun confirm(activity: Activity, message: CharSequence, positive: () -> Unit): AlertDialog =
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _, _ -> positive() }
            .create()

    fun confirm(activity: Activity, @StringRes message: Int, positive: () -> Unit): AlertDialog =
        confirm(activity, activity.getText(message), positive)

    /** The builder behind AppBaseActivity.messageBox { }. */
    class MessageBox {
        @StringRes
        private var message: Int = 0
        private var alignment: Int = View.TEXT_ALIGNMENT_CENTER
        // With no actionPositive call, OK just closes the dialog.
        private var positive: () -> Unit = {}

        fun message(@StringRes message: Int) {
            this.message = message
        }

        fun contentsAlignment(alignment: Int) {
            this.alignment = alignment
        }

        fun actionPositive(positive: () -> Unit) {
            this.positive = positive
        }

        fun showDialog(activity: Activity) {
            // Nothing is shown on an activity that is already finishing.
            if (activity.isFinishing) return
            confirm(activity, message, positive).also {
                it.show()
                // If the message view is not found, the alignment is simply not applied.
                it.findViewById<TextView>(android.R.id.message)?.textAlignment = alignment
            }
        }
    }
}
