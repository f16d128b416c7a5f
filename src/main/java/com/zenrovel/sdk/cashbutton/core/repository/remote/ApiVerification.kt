/*
 * Phone verification in two steps against the server: postVerification asks for an SMS code, and
 * postVerificationCode checks the code the member entered. Both POST JSON maps and expect ResVoid,
 * so success is only the envelope's code 0. Neither stores anything; the verified number is kept
 * in PrefRepository.Account by whoever handles the success.
 */
package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.base.VerificationPurposeType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeClient
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

object ApiVerification {

    /** The server sends a code by SMS to mobileNumber. */
    fun postVerification(purpose: VerificationPurposeType, mobileNumber: String, callback: IEnvelopeCallback<ResVoid>) {
        EnvelopeClient.request(
            "verification", mapOf("purpose" to purpose, "mobileNumber" to mobileNumber), ResVoid::class.java, callback
        )
    }

    /** Succeeds when code is the one the server sent to mobileNumber. */
    fun postVerificationCode(mobileNumber: String, code: String, callback: IEnvelopeCallback<ResVoid>) {
        EnvelopeClient.request(
            "verification/code", mapOf("mobileNumber" to mobileNumber, "code" to code), ResVoid::class.java, callback
        )
    }
}
