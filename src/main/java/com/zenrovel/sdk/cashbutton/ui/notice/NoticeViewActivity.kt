/*
 * Shows one notice. start stores a NoticeParcel under "parcel:notice", and onCreate loads
 * "notice/" plus its id below the small header; for example, id 12 gives BASE_URL + "notice/12".
 */
package com.zenrovel.sdk.cashbutton.ui.notice

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.parcel.NoticeParcel
import com.zenrovel.sdk.cashbutton.core.extension.extraParcel
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity

/** One notice of the SDK's server, shown as its web page. */
class NoticeViewActivity : AppBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing parcel closes the screen before any layout is set.
        val parcel = extraParcel<NoticeParcel>("parcel:notice") ?: return finish()
        showServerPage("notice/" + parcel.id)
    }

    companion object {
        fun start(activity: Activity, parcel: NoticeParcel) {
            val intent = Intent(activity, NoticeViewActivity::class.java).putExtra("parcel:notice", parcel)
            activity.start(intent, ActivityTransitionType.NONE.value, false)
        }
    }
}
