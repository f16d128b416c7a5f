/*
 * A title-less, non-cancelable dialog whose only content is a ProgressBar on a transparent window;
 * its show and dismiss overrides guard the calls to the superclass.
 */
package com.zenrovel.sdk.cashbutton.core.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.ProgressBar

/** A spinner over the screen while a call runs. show and dismiss may be called in any state. */
class LoadingDialog(private val activity: Activity) : Dialog(activity) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(ProgressBar(activity))
        // Neither back nor a tap outside closes it, so only dismiss ends it.
        setCancelable(false)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun show() {
        // Nothing is shown once the activity is finishing, and a second show while showing does
        // nothing.
        if (!activity.isFinishing && !isShowing) super.show()
    }

    override fun dismiss() {
        if (isShowing) super.dismiss()
    }
}
