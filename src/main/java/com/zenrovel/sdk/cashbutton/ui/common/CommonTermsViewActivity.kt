/*
 * Shows one terms page. start puts a TermsParcel under "parcel:terms", and onCreate reads it back
 * and loads "terms/" plus its type in the shared server page layout.
 */
package com.zenrovel.sdk.cashbutton.ui.common

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.parcel.TermsParcel
import com.zenrovel.sdk.cashbutton.core.extension.extraParcel
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity

/** One of the SDK's terms (e.g. "privacy"), shown as the server's web page. */
class CommonTermsViewActivity : AppBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the parcel the activity finishes at once; return finish() ends onCreate before
        // any content is set.
        val parcel = extraParcel<TermsParcel>("parcel:terms") ?: return finish()
        showServerPage("terms/" + parcel.type)
    }

    companion object {
        fun start(activity: Activity, parcel: TermsParcel) {
            val intent = Intent(activity, CommonTermsViewActivity::class.java).putExtra("parcel:terms", parcel)
            activity.start(intent, ActivityTransitionType.NONE.value, false)
        }
    }
}
