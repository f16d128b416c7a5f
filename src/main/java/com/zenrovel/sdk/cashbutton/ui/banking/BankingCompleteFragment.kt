/*
 * Shows the last screen of the banking flow once a transfer has succeeded. The screen is picked by
 * INDEX 4. Its only button opens MainActivity on the OFFERWALL bottom tab. The header balance is
 * refreshed whenever the base fragment reports a balance update.
 */
package com.zenrovel.sdk.cashbutton.ui.banking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.BottomTabMenuType
import com.zenrovel.sdk.cashbutton.core.entity.parcel.MainParcel
import com.zenrovel.sdk.cashbutton.core.widget.HeaderSmallView
import com.zenrovel.sdk.cashbutton.ui.main.MainActivity

class BankingCompleteFragment : BankingBaseFragment() {

    companion object {
        fun createInstance(): BankingCompleteFragment {
            return BankingCompleteFragment()
        }

        const val NAME: String = "BankingCompleteFragment"
        const val CODE: String = "00000"
        /**
         * BankingConfirmFragment passes this value to moveFragment after a successful transfer to
         * bring this screen up.
         */
        const val INDEX: Int = 4
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.avtcb_ly_banking_complete_fragment, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        view.findViewById<Button>(R.id.avt_cp_bcf_button_move).setOnClickListener {
            MainActivity.start(parentActivity, MainParcel(BottomTabMenuType.OFFERWALL), true)
        }

    }

    override fun receiveBalanceUpdate() {

        // The view may already be gone when the update arrives, so the header is looked up
        // null-safely and the refresh is skipped in that case.
        view?.findViewById<HeaderSmallView>(R.id.avt_cp_bcf_header)?.refreshBalance()
    }
}
