/*
 * Asks for the receiving account number as one step of a banking transfer flow. The parent
 * activity holds the shared transfer entity and switches steps by index. The field is prefilled
 * from that entity, and this fragment watches it to enable the next button once the trimmed input
 * exceeds six characters; Done on the keyboard reuses that button. Pressing next writes the number
 * into the entity and then requests the account holder's real name from ApiBanking. A successful
 * reply overwrites the entity with the server's values and moves to the confirm step, while back
 * returns to the bank-selection step.
 */
package com.zenrovel.sdk.cashbutton.ui.banking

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
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.network.request.banking.ReqRealName
import com.zenrovel.sdk.cashbutton.core.entity.network.response.banking.ResRealNameEntity
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiBanking
import com.zenrovel.sdk.cashbutton.core.widget.HeaderSmallView

class BankingAccountFragment : BankingBaseFragment(), TextWatcher, TextView.OnEditorActionListener,
    View.OnClickListener {

    companion object {
        const val NAME = "BankingAccountFragment"

        const val CODE = "00000"

        /**
         * This step's position for the parent activity's moveFragment, alongside
         * BankingSelectFragment.INDEX and BankingConfirmFragment.INDEX.
         */
        const val INDEX = 2

        fun createInstance(): BankingAccountFragment {
            return BankingAccountFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.avtcb_ly_banking_account_number_fragment, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Back moves to the selection step by index. Text typed since the last next press is not
        // written to the transfer entity on this path.
        requireView().findViewById<HeaderSmallView>(R.id.avt_cp_banf_header).actionBack {
            this.parentActivity.moveFragment(BankingSelectFragment.INDEX)
        }

        // The watcher is attached before setText, so setting the saved number fires onTextChanged
        // and the next button's state matches the prefilled value.
        requireView().findViewById<EditText>(R.id.avt_cp_banf_et_account_number).addTextChangedListener(this)
        requireView().findViewById<EditText>(R.id.avt_cp_banf_et_account_number).setOnEditorActionListener(this)
        requireView().findViewById<EditText>(R.id.avt_cp_banf_et_account_number).setText(this.parentActivity.transferEntity.accountNumber)
        requireView().findViewById<Button>(R.id.avt_cp_banf_button_next).setOnClickListener(this)
    }

    override fun receiveBalanceUpdate() {
        // Refreshes only the header's balance; the entered number and the button state are
        // untouched.
        requireView().findViewById<HeaderSmallView>(R.id.avt_cp_banf_header)?.refreshBalance()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.avt_cp_banf_button_next -> {
                // The trimmed number is stored first because requestAccountRealName builds its
                // request from the transfer entity, not from the field. Swapping these two steps
                // would send the previously stored number.
                this.parentActivity.updateTransferEntity(
                    accountNumber = requireView().findViewById<EditText>(R.id.avt_cp_banf_et_account_number).text.toString().trim()
                )
                this.requestAccountRealName()
            }
        }
    }

    private fun requestAccountRealName() {
        // The bank code comes from the entity as an earlier step left it; this fragment never sets
        // it before the request.
        ReqRealName(
            bankCode = this.parentActivity.transferEntity.bankCode,
            accountNumber = this.parentActivity.transferEntity.accountNumber
        ).also { request ->
            this.loadingDialog.show()
            ApiBanking.getRealName(
                request = request,
                callback = object : IEnvelopeCallback<ResRealNameEntity> {
                    override fun onSuccess(success: ResRealNameEntity) {
                        // Both callbacks do nothing unless isAvailable is true. Late results are
                        // dropped without touching the views or the parent activity.
                        if (this@BankingAccountFragment.isAvailable) {
                            this@BankingAccountFragment.loadingDialog.dismiss()
                            // The server's bank code, account number and holder name replace the
                            // values that were sent, so the confirm step works from what the
                            // server returned.
                            this@BankingAccountFragment.parentActivity.updateTransferEntity(
                                bankCode = success.bankCode,
                                accountNumber = success.accountNumber,
                                accountName = success.accountName,
                            )
                            this@BankingAccountFragment.parentActivity.moveFragment(BankingConfirmFragment.INDEX)
                        }
                    }

                    override fun onFailure(failure: EnvelopeFailure) {
                        if (this@BankingAccountFragment.isAvailable) {
                            this@BankingAccountFragment.loadingDialog.dismiss()
                            // The entity keeps the number stored in onClick, and the field keeps
                            // its text for another attempt.
                            failure.showDialog(this@BankingAccountFragment.parentActivity)
                        }
                    }
                }
            )
        }
    }

    /**
     * Handles only IME_ACTION_DONE, clicking next only when it is enabled. Returning false leaves
     * the action unconsumed, so the default editor handling still runs.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when (actionId) {
            EditorInfo.IME_ACTION_DONE -> {
                val next = requireView().findViewById<Button>(R.id.avt_cp_banf_button_next)
                if (next.isEnabled) {
                    requireView().findViewById<Button>(R.id.avt_cp_banf_button_next).performClick()
                }
            }
        }
        return false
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

        // Enabled from seven trimmed characters up. For example, "123456" stays disabled, while "
        // 1234567 " trims to 7 and enables the button. No upper limit or digit check is applied.
        requireView().findViewById<Button>(R.id.avt_cp_banf_button_next).isEnabled = (inputText.length > 6)
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }
}
