/*
 * Runs the two-step check by swapping fragments in the window's content area.
 * PhoneNumberInputFragment comes first, then VerifyCodeInputFragment through
 * showVerifyCodeFragment. completeVerification ends the flow: it records the number in
 * PrefRepository and returns RESULT_OK to the caller. closeActivity finishes without setting a
 * result.
 */
package com.zenrovel.sdk.cashbutton.ui.account.verify

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity

/** Verifies the member's mobile number: the number (PhoneNumberInputFragment), then the SMS code. */
class VerifyPhoneNumberActivity : AppBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs only on a fresh start: after recreation the fragment manager restores the
        // current step, and adding step one again would reset the flow.
        if (savedInstanceState == null) show(PhoneNumberInputFragment.createInstance())
    }

    fun closeActivity() {
        finish()
    }

    fun showVerifyCodeFragment(mobileNumber: String) {
        show(VerifyCodeInputFragment.createInstance(mobileNumber))
    }

    /** The server accepted the code sent to mobileNumber. */
    fun completeVerification(mobileNumber: String) {
        PrefRepository.Account.verifiedMobileNumber = mobileNumber
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun show(fragment: Fragment) {
        // replace keeps one step at a time and adds no back stack, so back leaves the activity.
        // commitAllowingStateLoss lets a step change still commit after state has been saved,
        // though that change is not saved with it.
        supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitAllowingStateLoss()
    }

    companion object {
        fun start(activity: Activity) {
            activity.start(Intent(activity, VerifyPhoneNumberActivity::class.java), ActivityTransitionType.NONE.value, false)
        }
    }
}
