/*
 * Collects a phone number for verification inside VerifyPhoneNumberActivity and requests a
 * verification code for it. The fragment listens to its own number field for text changes and
 * editor actions. Each text change trims the input and enables the next button only at exactly 11
 * characters. The keyboard's Done action clicks that button only when it is enabled. The button
 * posts the number through ApiVerification while a loading dialog, created in onCreate, is shown;
 * success hands the number to the activity's verify-code step, and failure shows an error dialog.
 */
package com.zenrovel.sdk.cashbutton.ui.account.verify

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.VerificationPurposeType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiVerification
import com.zenrovel.sdk.cashbutton.core.widget.dialog.LoadingDialog
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseFragment

class PhoneNumberInputFragment : AppBaseFragment(), TextWatcher, TextView.OnEditorActionListener {

    companion object {
        const val NAME = "PhoneNumberInputFragment"

        const val CODE = "00000"

        fun createInstance(): PhoneNumberInputFragment {
            return PhoneNumberInputFragment()
        }
    }

    /**
     * Set in onCreate; the as cast throws ClassCastException if the hosting activity is any other
     * type, so this fragment works only inside VerifyPhoneNumberActivity.
     */
    private lateinit var parentActivity: VerifyPhoneNumberActivity

    /**
     * Built once in onCreate and reused for every request; the success, failure, onStop and
     * onDestroy paths each dismiss it.
     */
    private lateinit var loadingDialog: LoadingDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.parentActivity = lifecycleActivity as VerifyPhoneNumberActivity
        this.loadingDialog = LoadingDialog(this.parentActivity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with a null parent, so layout parameters on the layout's root are not applied
        // from a container.
        return inflater.inflate(R.layout.avtcb_ly_account_verify_phone_number_input_fragment, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<EditText>(R.id.avt_cp_avpnif_et_phone_number).setOnEditorActionListener(this)
        requireView().findViewById<EditText>(R.id.avt_cp_avpnif_et_phone_number).addTextChangedListener(this)

        // Starts disabled, and only onTextChanged enables it, once the field holds 11 characters
        // after trimming.
        val btnNext = requireView().findViewById<Button>(R.id.avt_cp_avpnif_button_next).apply {
            isEnabled = false
        }
        btnNext.setOnClickListener {
            requestVerifyCode()
        }

        requireView().findViewById<ImageView>(R.id.avt_cp_avpnif_iv_action_close).setOnClickListener {
            this.parentActivity.closeActivity()
        }
    }

    /**
     * Only IME_ACTION_DONE is handled, and it goes through the button's click path, so a Done
     * press cannot send a number the button would reject. Returning false leaves the event
     * unconsumed, so the editor's default handling still runs.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when (actionId) {
            EditorInfo.IME_ACTION_DONE -> {
                val next = requireView().findViewById<Button>(R.id.avt_cp_avpnif_button_next)
                if (next.isEnabled) {
                    requireView().findViewById<Button>(R.id.avt_cp_avpnif_button_next).performClick()
                }
            }
        }
        return false
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // strips characters up to and including ' ' from both ends
        val inputText = s.toString().run {
            var startPosition = 0
            var endPosition = this.length - 1
            var startFound = false
            while (startPosition <= endPosition) {
                val isBlankChar = (if (!startFound) this[startPosition] else this[endPosition]) <= ' '
                if (!startFound) {
                    if (!isBlankChar) startFound = true else startPosition++
                } else {
                    if (!isBlankChar) break else endPosition--
                }
            }
            subSequence(startPosition, endPosition + 1).toString()
        }
        // The check counts characters, not digits. For example, " 12345678901 " has 13 characters,
        // trims to 11 and enables the button, while 10 or 12 trimmed characters disable it and
        // switch the underline to the other color.
        if (inputText.length == 11) {
            requireView().findViewById<Button>(R.id.avt_cp_avpnif_button_next).isEnabled = true
            requireView().findViewById<View>(R.id.avt_cp_avpnif_line_verify).setBackgroundColor(Color.parseColor("#212121"))

        } else {
            requireView().findViewById<Button>(R.id.avt_cp_avpnif_button_next).isEnabled = false
            requireView().findViewById<View>(R.id.avt_cp_avpnif_line_verify).setBackgroundColor(Color.parseColor("#FF213D"))
        }

    }

    /**
     * The dialog is shown before the call and is closed only by one of the two callbacks or by
     * onStop or onDestroy.
     */
    private fun requestVerifyCode() {
        loadingDialog.show()

        // trim() removes whitespace characters here. The success callback captures this same
        // trimmed value, so the next step receives exactly the number that was posted.
        val mobileNumber = requireView().findViewById<EditText>(R.id.avt_cp_avpnif_et_phone_number).text.toString().trim()
        ApiVerification.postVerification(
            VerificationPurposeType.DEFALUT,
            mobileNumber,
            object : IEnvelopeCallback<ResVoid> {
                override fun onSuccess(success: ResVoid) {
                    loadingDialog.dismiss()
                    parentActivity.showVerifyCodeFragment(mobileNumber)
                }

                override fun onFailure(failure: EnvelopeFailure) {
                    // Dismissed before the error dialog appears. The field keeps its text, so the
                    // user can correct it and press the button again.
                    loadingDialog.dismiss()
                    failure.showDialog(parentActivity)
                }
            }
        )
    }

    override fun onStop() {
        super.onStop()
        // The dismissal is wrapped so that an exception from closing the dialog while the fragment
        // stops is logged with its message instead of propagating.
        try {
            loadingDialog.dismiss()
            LogTracer.i { "$NAME -> onStop -> loadingDialog.dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "$NAME -> onStop -> exception { ${e.message} }" }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Repeats the guarded dismissal from onStop at destruction, logging any exception the same
        // way.
        try {
            loadingDialog.dismiss()
            LogTracer.i { "$NAME -> onDestroy -> loadingDialog.dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "$NAME -> onDestroy -> exception { ${e.message} }" }
        }
    }
}
