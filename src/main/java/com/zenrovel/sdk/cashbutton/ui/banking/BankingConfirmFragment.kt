/*
 * Shows the pending transfer held in parentActivity.transferEntity and sends it to the server when
 * the user confirms. If the entity is invalid when the view is created, an error dialog is shown,
 * and confirming it returns to the amount step; the screen is then never wired up. Otherwise the
 * header's back target and title depend on parentActivity.referrerIndex. The next button is
 * enabled only after a 1500 ms delay behind the shared loadingDialog. A click posts a ReqTransfer
 * through ApiBanking. On success, the cached cash and the recent-account list are updated and the
 * flow moves to the complete step. On failure, an error dialog is shown.
 */
package com.zenrovel.sdk.cashbutton.ui.banking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.common.MessageDialogHelper
import com.zenrovel.sdk.cashbutton.core.entity.banking.BankingRecentlyEntity
import com.zenrovel.sdk.cashbutton.core.entity.network.request.banking.ReqTransfer
import com.zenrovel.sdk.cashbutton.core.entity.network.response.banking.ResTransferEntity
import com.zenrovel.sdk.cashbutton.core.extension.toHtml
import com.zenrovel.sdk.cashbutton.core.extension.showToast
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiBanking
import com.zenrovel.sdk.cashbutton.core.widget.HeaderSmallView

class BankingConfirmFragment : BankingBaseFragment(), View.OnClickListener {

    companion object {
        fun createInstance(): BankingConfirmFragment {
            return BankingConfirmFragment()
        }

        const val NAME: String = "BankingConfirmFragment"
        const val CODE: String = "00000"
        const val INDEX: Int = 3
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.avtcb_ly_banking_confirm_fragment, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The early return below skips every later step, so in this case the next button gets no
        // click listener and is never enabled.
        if (!parentActivity.transferEntity.isValid) {
            MessageDialogHelper.confirm(
                parentActivity, R.string.zenrovel_string_message_error_common
            ) {
                parentActivity.moveFragment(BankingAmountFragment.INDEX)
            }.show()
            return
        }

        // If the user arrived from the select step, back returns there and the title uses the
        // amount string. Any other referrer sends back to the account step with the account-number
        // title.
        if (parentActivity.referrerIndex == BankingSelectFragment.INDEX) {
            view.findViewById<HeaderSmallView>(R.id.avt_cp_bcff_header).actionBack {
                parentActivity.moveFragment(BankingSelectFragment.INDEX)
            }

            view.findViewById<HeaderSmallView>(R.id.avt_cp_bcff_header).updateTitleResource(R.string.zenrovel_string_banking_enter_your_amount)
        } else {
            view.findViewById<HeaderSmallView>(R.id.avt_cp_bcff_header).actionBack {
                parentActivity.moveFragment(BankingAccountFragment.INDEX)
            }

            view.findViewById<HeaderSmallView>(R.id.avt_cp_bcff_header).updateTitleResource(R.string.zenrovel_string_enter_your_bank_account_number)
        }


        // The name and amount texts pass through toHtml, so their format strings can carry markup.
        // The bank name and account number below are set as plain formatted text.
        view.findViewById<TextView>(R.id.avt_cp_bcff_tv_transfer_target_name).text = getString(
            R.string.zenrovel_string_banking_transfer_target_account_name
        ).format(parentActivity.transferEntity.accountName).toHtml


        view.findViewById<TextView>(R.id.avt_cp_bcff_tv_transfer_target_amount).text = getString(
            R.string.zenrovel_string_banking_transfer_target_amount
        ).format(parentActivity.transferEntity.won).toHtml

        view.findViewById<TextView>(R.id.avt_cp_bcff_tv_transfer_target_bank_name).text = getString(
            R.string.zenrovel_string_banking_transfer_target_bank_name
        ).format(parentActivity.transferEntity.bankName)

        view.findViewById<TextView>(R.id.avt_cp_bcff_tv_transfer_target_account_number).text = getString(
            R.string.zenrovel_string_banking_transfer_target_account_number
        ).format(parentActivity.transferEntity.accountNumber)


        // The fee description is filled from transferEntity.cash, not from won.
        view.findViewById<TextView>(R.id.avt_cp_bcff_tv_transfer_fee_description).text = getString(
            R.string.zenrovel_string_banking_transfer_fee_description_1
        ).format(parentActivity.transferEntity.cash).toHtml

        view.findViewById<Button>(R.id.avt_cp_bcff_button_next).setOnClickListener(this)


        // show loading until the next button is enabled after a short delay
        loadingDialog.show()

        // Both branches dismiss the loading dialog. Only when the fragment is still available is
        // the button enabled, so a late callback never touches a detached screen beyond the
        // dismiss.
        view.findViewById<Button>(R.id.avt_cp_bcff_button_next).postDelayed({
            if (!isAvailable) {
                loadingDialog.dismiss()
                return@postDelayed
            }
            loadingDialog.dismiss()
            view.findViewById<Button>(R.id.avt_cp_bcff_button_next).isEnabled = true // 다음 단계 버튼 활성화
        }, 1500)
    }

    override fun receiveBalanceUpdate() {

        view?.findViewById<HeaderSmallView>(R.id.avt_cp_bcff_header)?.refreshBalance()
    }

    /**
     * Validity is checked again at click time instead of relying on the check in onViewCreated. An
     * invalid entity now only shows a toast and sends nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.avt_cp_bcff_button_next -> {
                if (parentActivity.transferEntity.isValid) {
                    requestTransfer()
                } else {
                    parentActivity.showToast(R.string.zenrovel_string_message_error_common)
                }
            }
        }
    }

    /**
     * The loading dialog stays up until one of the callbacks dismisses it. If the fragment is no
     * longer available when the response arrives, neither callback dismisses it.
     */
    private fun requestTransfer() {
        loadingDialog.show()

        // The request copies five fields of transferEntity. bankName and bankIcon are not sent;
        // they are used only for the recent-account record.
        val requestEntity = ReqTransfer(
            bankCode = parentActivity.transferEntity.bankCode,
            accountNumber = parentActivity.transferEntity.accountNumber,
            accountName = parentActivity.transferEntity.accountName,
            won = parentActivity.transferEntity.won,
            cash = parentActivity.transferEntity.cash
        )

        ApiBanking.postTransfer(
            requestEntity = requestEntity,
            callback = object : IEnvelopeCallback<ResTransferEntity> {
                override fun onSuccess(success: ResTransferEntity) {
                    // The cached cash takes the server's balance, and the recent account is saved,
                    // also when the screen has gone meanwhile, before moving to the complete step.
                    // CASH 업데이트
                    AppDataStore.Cash.updateValue(success.balance)

                    // 최근 이체 계좌 업데이트
                    updateRecentlyAccount()

                    if (!isAvailable) return // life-cycle check
                    loadingDialog.dismiss()

                    // This is reached only while the fragment is available, after the cash and
                    // recent-account updates have already been applied.
                    parentActivity.moveFragment(BankingCompleteFragment.INDEX)
                }

                // Nothing is stored on failure. The cached cash and the recent accounts stay as
                // they were, and the user stays on this screen with the error dialog.
                override fun onFailure(failure: EnvelopeFailure) {
                    if (!isAvailable) return // life-cycle check
                    loadingDialog.dismiss()
                    failure.showDialog(parentActivity)
                }
            }
        )
    }


    /**
     * Stores only the bank and account identity (code, name, icon, holder name and number), with
     * no amounts. The record is added through PrefRepository.BankTransfer for later transfers.
     */
    private fun updateRecentlyAccount() {
        val banking = BankingRecentlyEntity(
            parentActivity.transferEntity.bankCode,
            parentActivity.transferEntity.bankName,
            parentActivity.transferEntity.bankIcon,
            parentActivity.transferEntity.accountName,
            parentActivity.transferEntity.accountNumber,
        )
        PrefRepository.BankTransfer.addRecentlyAccount(banking)
    }
}
