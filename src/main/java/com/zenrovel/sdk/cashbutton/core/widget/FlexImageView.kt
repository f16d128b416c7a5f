/*
 * Sets FIT_CENTER in init, after the parent constructor has read the XML. So it overrides any
 * android:scaleType, and the whole image sits centred, with empty bands on one axis when the
 * proportions differ.
 */
package com.zenrovel.sdk.cashbutton.core.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** An image that scales to fit its box, keeping its proportions. */
class FlexImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    init {
        scaleType = ScaleType.FIT_CENTER
    }
}
