/*
 * Extends HeaderBaseView with a back button and a title; the host sets the button's handler
 * through actionBack and fills the title from a string resource or plain text.
 */
package com.zenrovel.sdk.cashbutton.core.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.StringRes
import com.zenrovel.sdk.cashbutton.R

/** A step's header: back button, title and the member's cash. */
class HeaderSmallView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : HeaderBaseView(context, attrs) {

    init {
        // The button is relabelled once, at construction, so every instance shows the back label
        // even before a handler is set.
        actionButton.setText(R.string.zenrovel_string_button_back)
    }

    fun actionBack(action: () -> Unit) {
        actionButton.setOnClickListener { action() }
    }

    fun updateTitleResource(@StringRes title: Int) {
        findViewById<TextView>(R.id.avt_cp_header_tv_title).setText(title)
    }

    fun updateTitleText(title: String) {
        findViewById<TextView>(R.id.avt_cp_header_tv_title).text = title
    }
}
