/*
 * Shows a reward inquiry form built from the RewardInquiryParcel in the launching intent, and
 * enables its submit button only while the agreement checkbox is checked and the content field
 * holds text. Both launchers store the parcel under the extra key that onCreate reads back. A
 * missing parcel instead shows an error dialog that finishes the screen. Text edits and checkbox
 * changes both lead to verifyInquiry, whose result reaches the button through the allowInquiry
 * setter.
 */
package com.zenrovel.sdk.cashbutton.ui.contact

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.common.MessageDialogHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.parcel.RewardInquiryParcel
import com.zenrovel.sdk.cashbutton.core.entity.parcel.TermsParcel
import com.zenrovel.sdk.cashbutton.core.extension.extraParcel
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.extension.startResult
import com.zenrovel.sdk.cashbutton.core.platform.PlatformDeviceManager
import com.zenrovel.sdk.cashbutton.core.widget.HeaderSmallView
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity
import com.zenrovel.sdk.cashbutton.ui.common.CommonTermsViewActivity

class ContactInquiryActivity : AppBaseActivity(), TextWatcher, View.OnClickListener {
    companion object {
        const val NAME = "ContactInquiryActivity"
        const val REQUEST_CODE = 11002
        const val CODE = "00000"

        /**
         * Starts the screen with no transition animation, and passes close to the start extension
         * with the intent. FLAG_ACTIVITY_CLEAR_TOP reuses an instance already in the task and
         * clears the activities above it.
         */
        fun start(activity: Activity, inquiryParcel: RewardInquiryParcel, close: Boolean = false) {
            Intent(activity, ContactInquiryActivity::class.java).let {
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                it.putExtra("parcel:reward-inquiry", inquiryParcel)
                activity.start(it, ActivityTransitionType.NONE.value, close)
            }
        }

        /**
         * Same intent as start, but launched through startResult with REQUEST_CODE so the caller
         * can match the returned result.
         */
        fun startForResult(activity: Activity, inquiryParcel: RewardInquiryParcel) {
            Intent(activity, ContactInquiryActivity::class.java).let {
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                it.putExtra("parcel:reward-inquiry", inquiryParcel)
                activity.startResult(
                    it,
                    REQUEST_CODE,
                    ActivityTransitionType.NONE.value,
                    null
                )
            }
        }
    }

    /**
     * Assigned only after the extra check in onCreate succeeds, so reading it on the error path
     * would throw UninitializedPropertyAccessException.
     */
    internal lateinit var parcel: RewardInquiryParcel
    /**
     * The initializer does not run the setter, so the button keeps its layout state until the
     * first verifyInquiry call.
     */
    private var allowInquiry: Boolean = false
        set(value) {
            field = value
            // Each assignment is pushed straight to the button, so the button always reflects the
            // latest value.
            findViewById<Button>(R.id.avt_cp_cia_button_inquiry).isEnabled = this.allowInquiry
        }

    override val activityTransitionType: ActivityTransitionType = ActivityTransitionType.NONE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.avtcb_ly_contact_inquiry_activity)

        val parcel = this.extraParcel<RewardInquiryParcel>("parcel:reward-inquiry")
        if (parcel == null) {
            MessageDialogHelper.confirm(
                this@ContactInquiryActivity,
                R.string.zenrovel_string_message_error_common,
                { this@ContactInquiryActivity.finish() }
            ).show()
            // Returning here skips all listener wiring, so nothing on the screen reacts while the
            // dialog is up.
            return
        }

        this.parcel = parcel

        this@ContactInquiryActivity.findViewById<HeaderSmallView>(R.id.avt_cp_cia_header).apply {
            this.updateTitleText(this@ContactInquiryActivity.parcel.title)
            this.actionBack { this@ContactInquiryActivity.finish() }
        }
        this@ContactInquiryActivity.findViewById<TextView>(R.id.avt_cp_cia_tv_term_agree).setOnClickListener(this)
        this@ContactInquiryActivity.findViewById<Button>(R.id.avt_cp_cia_button_inquiry).setOnClickListener(this)
        this@ContactInquiryActivity.findViewById<EditText>(R.id.avt_cp_cia_et_content).addTextChangedListener(this)
        this@ContactInquiryActivity.findViewById<CheckBox>(R.id.avt_cp_cia_cb_agree_service).setOnCheckedChangeListener { _, _ ->
            this.verifyInquiry()
        }

        // This runs after the text listener is attached, so prefilled text triggers verifyInquiry.
        // It stays false until the checkbox is checked.
        parcel.tagMessage?.let {
            this@ContactInquiryActivity.findViewById<EditText>(R.id.avt_cp_cia_et_content).setText(it)
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.avt_cp_cia_button_inquiry -> {
                this.requestInquiry()
            }
            R.id.avt_cp_cia_tv_term_agree -> {
                this.showTermsView()
            }
        }
    }

    private fun showTermsView() {
        CommonTermsViewActivity.start(this@ContactInquiryActivity, TermsParcel("privacy"))
    }

    private fun requestInquiry() {
        // Submission only requests the device ADID here. The callback receives this activity.
        PlatformDeviceManager.requestDeviceADID(this, RequestInquiryCallback(this))
    }

    override fun afterTextChanged(text: Editable?) {
    }

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        this.verifyInquiry()
    }

    private fun verifyInquiry() {
        // `and` evaluates both sides: checked with "abc" gives true, checked with "" gives false,
        // and a null text counts as empty.
        this.allowInquiry = this@ContactInquiryActivity.findViewById<CheckBox>(R.id.avt_cp_cia_cb_agree_service).isChecked
            .and(
                this@ContactInquiryActivity.findViewById<EditText>(R.id.avt_cp_cia_et_content).text?.isNotEmpty() ?: false
            )
    }
}
