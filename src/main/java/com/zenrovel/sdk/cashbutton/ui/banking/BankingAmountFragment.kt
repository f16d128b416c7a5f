/*
 * A screen where the user picks a won amount to transfer, in fixed steps, and sees what it costs
 * in cash. The cash cost is the amount times the configured exchange rate plus a flat commission,
 * and the amount is capped by the balance and a one-time cash limit. Plus and minus clicks write
 * to currentAmount, whose setter runs the limit check and then rebinds the buttons and cost
 * labels. The transferableAmount setter refreshes the hint and warning. After account
 * verification, the next button stores the won and cash figures on the parent activity and moves
 * to the select screen.
 */
package com.zenrovel.sdk.cashbutton.ui.banking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.common.MessageDialogHelper
import com.zenrovel.sdk.cashbutton.core.common.VerifyAccountLinkHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.VerifyAccountActionType
import com.zenrovel.sdk.cashbutton.core.extension.toHtml
import com.zenrovel.sdk.cashbutton.core.extension.toLocale
import com.zenrovel.sdk.cashbutton.core.extension.toInVisible
import com.zenrovel.sdk.cashbutton.core.widget.HeaderBaseView

internal class BankingAmountFragment : BankingBaseFragment(), View.OnClickListener {

    companion object {
        internal const val NAME = "BankingAmountFragment"
        internal const val CODE = "00000"
        internal const val INDEX: Int = 0

        fun createInstance(): BankingAmountFragment =
            BankingAmountFragment()
    }

    //region :: Private Property
    private val currentBalance: Int = AppDataStore.Cash.balance
    private val transferStepValue: Int = 1000
    private val transferExchangeRate: Float = AppConstants.Setting.App.cashWithdraw.exchangeRate
    private val transferOnetimeLimitCash: Int =
        AppConstants.Setting.App.cashWithdraw.onetimeLimit
    private val transferCommissionCash: Int =
        AppConstants.Setting.App.cashWithdraw.commission
    /**
     * Smallest balance that allows one step. For example, rate 1.1 and commission 500 give 1100 +
     * 500 = 1600.
     */
    private val transferMinValue: Int =
        (transferStepValue * transferExchangeRate).toInt() + transferCommissionCash
    /**
     * Cash cost of one step, without commission; 1100 with rate 1.1.
     */
    private val transferUnit: Int = (transferExchangeRate * transferStepValue).toInt()

    /**
     * A property initializer does not run the custom setter, so no view is touched here. The
     * fields it reads are declared above, so they are already set.
     */
    private var transferableAmount: Int = calcTransferableAmount()
        /**
         * The setter updates views through requireView, so it may only be assigned once the view
         * exists, as in onViewCreated.
         */
        private set(value) {
            field = value
            requireView().findViewById<TextView>(R.id.avt_cp_baf_tv_hint).text =
                getString(R.string.zenrovel_string_banking_transferable_amount).format(
                    transferableAmount
                )
            requireView().findViewById<TextView>(R.id.avt_cp_baf_tv_warning).toInVisible(
                transferableAmount <= 0
            )
        }
    private var currentAmount: Int = 0
        /**
         * The new value is stored and bound only when the limit check calls success; otherwise the
         * field keeps its old value.
         */
        private set(value) {
            checkOnetimeLimitOverMessage(value, success = {
                field = value
                bindTransferButton(field)
                bindTransferInfo(field)
            })
        }

    private fun checkOnetimeLimitOverMessage(wonAmount: Int, success: () -> Unit) {
        // The check compares cash without the commission against the one-time limit.
        if (calcRequiredAmount(wonAmount) > transferOnetimeLimitCash) {
            MessageDialogHelper.confirm(
                this.parentActivity,
                getString(R.string.zenrovel_string_banking_transfer_message_over_limit)
                    .format(transferOnetimeLimitCash).toHtml
            ) {
                // Runs when the dialog is confirmed and blocks further increases; the next
                // bindTransferButton call enables it again.
                requireView().findViewById<Button>(R.id.avt_cp_baf_button_plus).isEnabled = false
            }.show()
        } else {
            success()
        }
    }

    private fun bindTransferButton(wonAmount: Int) {
        val requiredAmountWithCommission = calcRequiredAmountWithCommission(wonAmount)
        // Example: balance 10000, rate 1.0, commission 500 gives a transferable amount of 9000, so
        // plus turns off at 9000.
        requireView().findViewById<Button>(R.id.avt_cp_baf_button_plus).isEnabled =
            wonAmount < transferableAmount
        // Keeps the minus button from taking the amount below zero.
        requireView().findViewById<Button>(R.id.avt_cp_baf_button_minus).isEnabled =
            wonAmount >= transferStepValue
        requireView().findViewById<Button>(R.id.avt_cp_baf_button_next).apply {
            isEnabled = wonAmount > 0 && currentBalance >= requiredAmountWithCommission
            // This is positive exactly when wonAmount is positive, so the label shows an amount
            // only once one is chosen.
            text = if (requiredAmountWithCommission > 0) {
                wonAmount.toLocale + "원 " + getString(R.string.zenrovel_string_button_bank_transfer_with_cash)
            } else {
                getString(R.string.zenrovel_string_button_bank_transfer_with_cash)
            }
        }
    }

    private fun bindTransferInfo(wonAmount: Int) {
        val requiredAmount = calcRequiredAmount(wonAmount)
        val requiredAmountWithCommission = calcRequiredAmountWithCommission(wonAmount)
        this.requireView()
            .findViewById<TextView>(R.id.avt_cp_baf_tv_transfer_amount).text =
            getString(R.string.zenrovel_string_unit_won).format(wonAmount)
        this.requireView()
            .findViewById<TextView>(R.id.avt_cp_baf_tv_transfer_cash_info).text =
            getString(R.string.zenrovel_string_unit_cash_space).format(requiredAmount)
        this.requireView()
            .findViewById<TextView>(R.id.avt_cp_baf_tv_transfer_fee_info).text =
            getString(R.string.zenrovel_string_unit_cash_space).format(
                if (wonAmount > 0) transferCommissionCash else 0
            )
        this.requireView()
            .findViewById<TextView>(R.id.avt_cp_baf_tv_transfer_total_info).text =
            getString(R.string.zenrovel_string_unit_cash_space).format(
                requiredAmountWithCommission
            )
    }
    //endregion

    //region :: Override Method(s)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.avtcb_ly_banking_amount_fragment, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.requireView().findViewById<HeaderBaseView>(R.id.avt_cp_baf_header)
            .actionClose { parentActivity.close() }

        // Clears any figures from an earlier pass through this screen.
        this.parentActivity.updateTransferEntity(
            won = 0,
            cash = 0
        )

        // Assigned through the setters so the hint, warning, buttons and labels get bound. Zero
        // needs no cash, so the limit check passes.
        this.transferableAmount = calcTransferableAmount()
        this.currentAmount = 0

        this.requireView().findViewById<Button>(R.id.avt_cp_baf_button_next)
            .setOnClickListener(this)
        this.requireView().findViewById<Button>(R.id.avt_cp_baf_button_plus)
            .setOnClickListener(this)
        this.requireView().findViewById<Button>(R.id.avt_cp_baf_button_minus)
            .setOnClickListener(this)

        // Shows how much cash one step (1000 won) costs.
        this.requireView().findViewById<TextView>(R.id.avt_cp_baf_tv_transfer_ratio).text =
            getString(R.string.zenrovel_string_banking_transfer_ratio).format(
                transferUnit.toLocale, transferStepValue.toLocale
            ).toHtml

        this.requireView().findViewById<TextView>(R.id.avt_cp_baf_tv_warning).text =
            getString(R.string.zenrovel_string_banking_warning_need_more_cash).format(
                transferMinValue.toLocale
            )
    }

    override fun receiveBalanceUpdate() {
        // Only the header balance is refreshed; transfer figures keep the balance read at
        // construction.
        this.requireView().findViewById<HeaderBaseView>(R.id.avt_cp_baf_header)?.refreshBalance()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.avt_cp_baf_button_plus -> {
                // Goes through the currentAmount setter, so a step over the one-time limit leaves
                // the amount unchanged and opens the dialog.
                this.currentAmount += transferStepValue
            }
            R.id.avt_cp_baf_button_minus -> {
                this.currentAmount -= transferStepValue
            }
            R.id.avt_cp_baf_button_next -> {
                // executeNext runs only from the verification callback.
                VerifyAccountLinkHelper.verifyAccount(this.parentActivity, VerifyAccountActionType.BANKING) {
                    this.executeNext()
                }
            }
        }
    }
    //endregion

    //region :: Method(s)
    private fun executeNext() {
        // The cash figure passed on includes the commission.
        this.parentActivity.updateTransferEntity(
            won = currentAmount,
            cash = calcRequiredAmountWithCommission(currentAmount)
        )
        this.parentActivity.moveFragment(BankingSelectFragment.INDEX)
    }

    // balance left after the commission, counted in whole transfer steps
    private fun calcTransferableAmount(): Int {
        // Integer division rounds down to whole steps. Balance 10000, commission 500, unit 1100
        // gives 9500 / 1100 = 8, so 8000 won (8800 + 500 = 9300 cash).
        return if (currentBalance >= transferMinValue) {
            ((currentBalance - transferCommissionCash) / transferUnit) * transferStepValue
        } else {
            0
        }
    }

    /**
     * The float product is truncated by toInt. Zero or less costs nothing, and no commission is
     * charged.
     */
    private fun calcRequiredAmountWithCommission(wonAmount: Int) =
        if (wonAmount > 0) {
            (wonAmount * transferExchangeRate).toInt() + transferCommissionCash
        } else {
            0
        }

    private fun calcRequiredAmount(wonAmount: Int) =
        if (wonAmount > 0) {
            (wonAmount * transferExchangeRate).toInt()
        } else {
            0
        }
    //endregion
}
