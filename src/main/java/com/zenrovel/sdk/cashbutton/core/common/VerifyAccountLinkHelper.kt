/*
 * Puts an action behind phone verification. The check looks only at whether PrefRepository holds a
 * verified number, so the result survives restarts. When the number is missing, the action is not
 * kept; the member is sent to VerifyPhoneNumberActivity and has to start the action again
 * afterwards.
 */
package com.zenrovel.sdk.cashbutton.core.common

import android.app.Activity
import com.zenrovel.sdk.cashbutton.core.entity.base.VerifyAccountActionType
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.ui.account.verify.VerifyPhoneNumberActivity

object VerifyAccountLinkHelper {

    /** Runs action once the member's mobile number is verified; until then opens the verification. */
    fun verifyAccount(activity: Activity, actionType: VerifyAccountActionType, action: () -> Unit) {
        // Any non-empty stored number counts as verified.
        if (PrefRepository.Account.verifiedMobileNumber.isNotEmpty()) {
            action()
        } else {
            // actionType is used here only for the log line.
            LogTracer.i { "VerifyAccountLinkHelper -> $actionType -> not verified" }
            VerifyPhoneNumberActivity.start(activity)
        }
    }
}
