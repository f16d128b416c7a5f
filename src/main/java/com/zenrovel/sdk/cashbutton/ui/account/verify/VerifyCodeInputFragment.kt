/*
 * Second step of the phone check. The number from step one comes in the arguments, and the verify
 * button posts it through ApiVerification together with the typed code, trimmed. On success the
 * number goes to VerifyPhoneNumberActivity.completeVerification, which stores it and finishes; on
 * failure the envelope failure shows its dialog. Both callbacks first check isAvailable, because
 * the answer can arrive after the fragment's view is gone.
 */
package com.zenrovel.sdk.cashbutton.ui.account.verify

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiVerification
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseFragment

/** Step 2 of the phone verification: the code the server sent by SMS. */
class VerifyCodeInputFragment : AppBaseFragment() {

    companion object {
        /**
         * The number travels in the arguments Bundle, so it survives the system recreating the
         * fragment.
         */
        fun createInstance(mobileNumber: String) = VerifyCodeInputFragment().apply {
            arguments = Bundle().apply { putString("mobileNumber", mobileNumber) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.avtcb_ly_account_verify_code_input_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument gives an empty string, which is then posted as it is.
        val mobileNumber = requireArguments().getString("mobileNumber", "")
        view.findViewById<Button>(R.id.avt_cp_avcif_button_verify).setOnClickListener {
            // The field is read at each tap and trimmed, so surrounding spaces are not sent; an
            // empty field is posted as an empty code.
            val code = view.findViewById<EditText>(R.id.avt_cp_avcif_et_code).text.toString().trim()
            ApiVerification.postVerificationCode(mobileNumber, code, object : IEnvelopeCallback<ResVoid> {
                override fun onSuccess(success: ResVoid) {
                    // The cast relies on the fragment being hosted by VerifyPhoneNumberActivity,
                    // which is where showVerifyCodeFragment places it.
                    if (isAvailable) (lifecycleActivity as VerifyPhoneNumberActivity).completeVerification(mobileNumber)
                }

                override fun onFailure(failure: EnvelopeFailure) {
                    if (isAvailable) failure.showDialog(requireActivity())
                }
            })
        }
    }
}
