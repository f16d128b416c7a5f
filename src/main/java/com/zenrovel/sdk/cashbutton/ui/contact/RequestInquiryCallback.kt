/*
 * Posts the inquiry once PlatformDeviceManager delivers the advertising id. It reads the content
 * field of ContactInquiryActivity and sends it with the parcel's title through ApiContact. On
 * success it finishes the activity with RESULT_OK; on failure it shows the failure's dialog on
 * that activity.
 */
package com.zenrovel.sdk.cashbutton.ui.contact

import android.app.Activity
import android.widget.EditText
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.platform.PlatformDeviceManager
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiContact

/** With the device's advertising id, sends the inquiry; once the server has it, the screen closes with RESULT_OK. */
internal class RequestInquiryCallback(private val activity: ContactInquiryActivity) :
    PlatformDeviceManager.IDeviceADIDCallback {

    override fun onReceiveADID(adid: String) {
        // The content is read when the id arrives, not when the request started, and it is sent
        // untrimmed.
        val content = activity.findViewById<EditText>(R.id.avt_cp_cia_et_content).text.toString()
        ApiContact.postInquiry(adid, activity.parcel.title, content, object : IEnvelopeCallback<ResVoid> {
            override fun onSuccess(success: ResVoid) {
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }

            override fun onFailure(failure: EnvelopeFailure) {
                failure.showDialog(activity)
            }
        })
    }
}
