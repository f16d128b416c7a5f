/*
 * Sends a member inquiry as a JSON POST of a map with the keys adid, title and content. The answer
 * carries no data, so success means only that the server returned code 0.
 */
package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeClient
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

object ApiContact {

    /** A member's inquiry about a missing reward, sent with the device's advertising id. */
    fun postInquiry(adid: String, title: String, content: String, callback: IEnvelopeCallback<ResVoid>) {
        EnvelopeClient.request(
            "contact/inquiry", mapOf("adid" to adid, "title" to title, "content" to content), ResVoid::class.java, callback
        )
    }
}
