/*
 * Runs a multi-step bank transfer inside one activity, showing one step fragment at a time in a
 * single content view. Steps fill the shared transferEntity through updateTransferEntity and
 * change step through moveFragment. moveFragment records the step being left in referrerIndex
 * before switching, and transactionFragment compares the two indices to choose the slide
 * direction. Back presses step backward through the indices. Actions received by onReceiveFlower
 * are passed on to the visible step.
 */
package com.zenrovel.sdk.cashbutton.ui.banking

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.banking.BankingTransferEntity
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity

class BankingMainActivity : AppBaseActivity() {

    /* Variable Model */
    val transferEntity = BankingTransferEntity()

    private var currentFragment: BankingBaseFragment? = null

    /* Variable Index State */
    private var currentIndex = -1
    /**
     * Index of the step shown before the last moveFragment; it stays -1 for the first screen
     * because onCreate calls setCurrentIndex directly.
     */
    var referrerIndex = -1
        private set
    private fun setCurrentIndex(value: Int) {
        // Selecting the index already shown does nothing, so moveFragment(2) while on step 2 only
        // sets referrerIndex to 2.
        if (currentIndex != value) {
            currentIndex = value
            transactionFragment(value)
        }
    }

    /**
     * A null argument leaves its field unchanged, so each step passes only what it knows, and this
     * method cannot clear a field.
     */
    fun updateTransferEntity(
        bankCode: String? = null, bankName: String? = null, bankIcon: String? = null,
        accountNumber: String? = null, accountName: String? = null, won: Int? = null, cash: Int? = null
    ) {
        bankCode?.let {
            transferEntity.bankCode = it
            LogTracer.i { "$NAME -> updateTransferEntity -> bankCode: $it" }
        }
        bankName?.let {
            transferEntity.bankName = it
            LogTracer.i { "$NAME -> updateTransferEntity -> bankName: $it" }
        }
        bankIcon?.let {
            transferEntity.bankIcon = it
            LogTracer.i { "$NAME -> updateTransferEntity -> bankIcon: $it" }
        }
        accountNumber?.let {
            transferEntity.accountNumber = it
            LogTracer.i { "$NAME -> updateTransferEntity -> accountNumber: $it" }
        }
        accountName?.let {
            transferEntity.accountName = it
            LogTracer.i { "$NAME -> updateTransferEntity -> accountName: $it" }
        }
        won?.let {
            transferEntity.won = it
            LogTracer.i { "$NAME -> updateTransferEntity -> won: $it" }
        }
        cash?.let {
            transferEntity.cash = it
            LogTracer.i { "$NAME -> updateTransferEntity -> cash: $it" }
        }
    }

    fun moveFragment(index: Int) {
        // This must run before setCurrentIndex, because transactionFragment reads referrerIndex to
        // choose the animation direction.
        referrerIndex = currentIndex
        setCurrentIndex(index)
    }

    fun close() {
        this@BankingMainActivity.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.avtcb_ly_banking_main_activity)
        // After recreation, fragments restored by the manager are removed first so the flow
        // restarts cleanly at the amount step; currentIndex is back at -1, so the index guard lets
        // the switch through.
        if (savedInstanceState != null) {
            clearFragment()
            setCurrentIndex(BankingAmountFragment.INDEX)
        } else {
            setCurrentIndex(BankingAmountFragment.INDEX)
        }
    }

    override fun onBackPressed() {
        when {
            // A confirm screen reached from the select step goes back to select rather than to the
            // index just below confirm.
            currentIndex == BankingConfirmFragment.INDEX && referrerIndex == BankingSelectFragment.INDEX ->
                moveFragment(BankingSelectFragment.INDEX)
            // Closes the activity from the amount step or below, or from the complete step,
            // instead of stepping back.
            currentIndex <= BankingAmountFragment.INDEX || currentIndex == BankingCompleteFragment.INDEX -> super.onBackPressed()
            else -> moveFragment(currentIndex - 1)
        }
    }

    override fun onReceiveFlower(actionName: String) {
        super.onReceiveFlower(actionName)
        // Dropped when no step has been shown yet.
        currentFragment?.onReceiveEvent(actionName)
    }

    private fun clearFragment() {
        try {
            supportFragmentManager.beginTransaction().apply {
                // Removes every fragment the manager holds; exceptions are only logged, so a
                // failed clear still leads to the amount step.
                supportFragmentManager.fragments.forEach {
                    LogTracer.i { "$NAME -> clearFragment -> remove: $it" }
                    remove(it)
                }
            }.commitAllowingStateLoss()
        } catch (e: Exception) {
            LogTracer.i { "$NAME -> clearFragment -> exception: ${e.message}" }
        }
    }

    private fun transactionFragment(fragmentIndex: Int) {
        supportFragmentManager.beginTransaction().apply {
            // An unknown index commits an empty transaction and leaves currentFragment unchanged,
            // although currentIndex has already moved.
            makeFragmentByIndex(fragmentIndex)?.run {
                // The cast throws if a factory returns a fragment that is not a
                // BankingBaseFragment.
                currentFragment = this as BankingBaseFragment
                // Forward moves slide in from the right, except the first amount screen (referrer
                // -1), which appears without animation; backward moves slide in from the left.
                if (currentIndex > referrerIndex) {
                    if (currentIndex != BankingAmountFragment.INDEX) {
                        setCustomAnimations(R.anim.avtcb_tst_slide_from_right, R.anim.avtcb_tst_slide_to_left)
                    }
                } else {
                    setCustomAnimations(R.anim.avtcb_tst_slide_from_left, R.anim.avtcb_tst_slide_to_right)
                }
                replace(R.id.avt_cp_bma_ly_content_view, this)
            }
        }.commitAllowingStateLoss()
    }

    private fun makeFragmentByIndex(fragmentIndex: Int): Fragment? {
        return when (fragmentIndex) {
            BankingAmountFragment.INDEX -> BankingAmountFragment.createInstance()
            BankingSelectFragment.INDEX -> BankingSelectFragment.createInstance()
            BankingAccountFragment.INDEX -> BankingAccountFragment.createInstance()
            BankingConfirmFragment.INDEX -> BankingConfirmFragment.createInstance()
            BankingCompleteFragment.INDEX -> BankingCompleteFragment.createInstance()
            else -> null
        }
    }

    companion object {
        const val CODE = "00000"
        const val NAME = "BankingMainActivity"

        fun start(activity: Activity, close: Boolean = false) {
            val intent = Intent(activity, BankingMainActivity::class.java).apply {
                // With CLEAR_TOP, an instance already in the task is brought forward and
                // activities above it are cleared.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            activity.start(intent = intent, transition = ActivityTransitionType.NONE.value, finish = close)
        }
    }
}
