/*
 * Shows how a host app drives the SDK. onCreate seeds AppDataStore.Cash from the launching intent,
 * wires three buttons to the SDK's banking, inquiry and phone-verification screens, and links a
 * coin animation to the popup ad view. A coin tap starts a flight and passes a callback that asks
 * PopupADView for ads with the balance read when the callback runs. The resume, pause and destroy
 * overrides forward the lifecycle to the popup and the animator, which are lateinit and set in
 * onCreate.
 */
package com.zenrovel.sdk.cashbutton.example

import android.os.Bundle
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.entity.parcel.RewardInquiryParcel
import com.zenrovel.sdk.cashbutton.core.widget.popup.BottomSheetPopupView
import com.zenrovel.sdk.cashbutton.core.widget.popup.PopupADView
import com.zenrovel.sdk.cashbutton.ui.CoinFlyAnimator
import com.zenrovel.sdk.cashbutton.ui.account.verify.VerifyPhoneNumberActivity
import com.zenrovel.sdk.cashbutton.ui.banking.BankingMainActivity
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity
import com.zenrovel.sdk.cashbutton.ui.contact.ContactInquiryActivity

/**
 * Example host: the part an app does to use the cash-button SDK. It hands the member's cash
 * (EXTRA_CASH) to the SDK, opens its screens, and holds its widgets.
 */
class CashButtonExampleActivity : AppBaseActivity() {

    private lateinit var popupADView: PopupADView
    private lateinit var coinFlyAnimator: CoinFlyAnimator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.avtcb_ly_example_activity)
        // When EXTRA_CASH is absent, the current balance is the default, so the store keeps its
        // value; AppLauncher fills this extra from its cash server's balance.
        AppDataStore.Cash.updateValue(intent.getIntExtra(EXTRA_CASH, AppDataStore.Cash.balance))

        findViewById<View>(R.id.avt_cp_example_bt_banking).setOnClickListener { BankingMainActivity.start(this) }
        findViewById<View>(R.id.avt_cp_example_bt_inquiry).setOnClickListener {
            val parcel = RewardInquiryParcel(getString(R.string.zenrovel_example_inquiry), getString(R.string.zenrovel_example_inquiry_tag))
            ContactInquiryActivity.start(this, parcel)
        }
        findViewById<View>(R.id.avt_cp_example_bt_verify).setOnClickListener { VerifyPhoneNumberActivity.start(this) }

        popupADView = findViewById(R.id.avt_cp_example_popup_ad)
        coinFlyAnimator = CoinFlyAnimator(
            this, findViewById(R.id.avt_cp_example_tv_coin),
            findViewById(R.id.avt_cp_example_iv_fly_coin), findViewById(R.id.avt_cp_example_iv_base_coin)
        )
        findViewById<View>(R.id.avt_cp_example_bt_coin).setOnClickListener {
            // Taps that come before the animator's interval has passed are ignored, so fast
            // repeated taps start no extra flight and no extra ad request.
            if (coinFlyAnimator.intervalIsOver) {
                coinFlyAnimator.requestFlyCoin { popupADView.requestPopupAds(AppDataStore.Cash.balance) }
            }
        }

        val bottomSheetPopup = findViewById<BottomSheetPopupView>(R.id.avt_cp_example_bottom_sheet_popup)
        // Sheet state changes are forwarded to BottomSheetPopupView; slide offsets are ignored.
        BottomSheetBehavior.from(findViewById<View>(R.id.avt_cp_example_ly_sheet))
            .addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) = bottomSheetPopup.onStateChanged(newState)
                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            })
    }

    override fun onResume() {
        super.onResume()
        popupADView.onResume()
    }

    override fun onPause() {
        popupADView.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        // Both widgets are let go before super.onDestroy, in the reverse order of their use in
        // onCreate.
        coinFlyAnimator.cancel()
        popupADView.release()
        super.onDestroy()
    }

    companion object {
        /**
         * The key is read as an int in onCreate; AppLauncher puts the cash server's balance under
         * it.
         */
        const val EXTRA_CASH = "cash"
    }
}
