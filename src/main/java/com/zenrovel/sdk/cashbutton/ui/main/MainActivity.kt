/*
 * Entry to the main screen. start opens it with the given MainParcel under "parcel:main" and
 * FLAG_ACTIVITY_CLEAR_TOP; onCreate shows only a HeaderBaseView whose close action finishes the
 * activity, and it does not read the parcel.
 */
package com.zenrovel.sdk.cashbutton.ui.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.parcel.MainParcel
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.widget.HeaderBaseView
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity

/** The cash-button main screen; here only its header with the member's cash. */
class MainActivity : AppBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(HeaderBaseView(this).apply { actionClose { finish() } })
    }

    companion object {
        /** parcel: the bottom tab to open. */
        fun start(activity: Activity, parcel: MainParcel, close: Boolean) {
            val intent = Intent(activity, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("parcel:main", parcel)
            activity.start(intent, ActivityTransitionType.NONE.value, close)
        }
    }
}
