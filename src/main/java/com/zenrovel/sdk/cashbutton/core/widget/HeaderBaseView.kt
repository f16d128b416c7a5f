/*
 * Inflates the shared header layout into this LinearLayout. It takes its title from android:text
 * in the XML, labels the action button as close, and shows the balance once at construction. The
 * balance is not updated on its own: refreshBalance has to be called again, for example when
 * Flower announces CASH_UPDATE.
 */
package com.zenrovel.sdk.cashbutton.core.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore

/** A screen's header: close button, title (android:text) and the member's cash. */
open class HeaderBaseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Protected, so subclasses can relabel the button or give it another role.
     */
    protected val actionButton: Button

    init {
        gravity = Gravity.CENTER_VERTICAL
        inflate(context, R.layout.avtcb_ly_component_header, this)
        actionButton = findViewById(R.id.avt_cp_header_bt_action)
        actionButton.setText(R.string.zenrovel_string_button_close)
        // Index 0 stands for android.R.attr.text, the only attribute asked for. Without it getText
        // gives null and the title stays empty. recycle returns the typed array to the system.
        context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text)).also {
            findViewById<TextView>(R.id.avt_cp_header_tv_title).text = it.getText(0)
            it.recycle()
        }
        refreshBalance()
    }

    fun actionClose(action: () -> Unit) {
        // A later call replaces the earlier close action.
        actionButton.setOnClickListener { action() }
    }

    fun refreshBalance() {
        // Reads the balance at the time of the call, formatted through the unit string resource.
        findViewById<TextView>(R.id.avt_cp_header_tv_balance).text =
            context.getString(R.string.zenrovel_string_unit_cash_space).format(AppDataStore.Cash.balance)
    }
}
