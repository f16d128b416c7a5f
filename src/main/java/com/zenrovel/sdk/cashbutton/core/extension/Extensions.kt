/*
 * Small helpers used across the SDK: dp conversion, HTML and number formatting, visibility
 * toggles, toasts and activity launches. The launch helpers compare the given transition with
 * ActivityTransitionType.NONE and, on a match, cancel the window animation right after starting.
 */
package com.zenrovel.sdk.cashbutton.core.extension

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.text.Spanned
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.text.HtmlCompat
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import java.text.NumberFormat

/** dp to px; it needs no context, so it also works in property initialisers. */
val Number.toPX: Float
    get() = this.toFloat() * Resources.getSystem().displayMetrics.density

/**
 * Legacy mode separates block-level elements with blank lines, as the older Html.fromHtml did.
 */
val String.toHtml: Spanned
    get() = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)

/** Digits grouped by thousands: 12000 -> "12,000". */
val Int.toLocale: String
    get() = NumberFormat.getIntegerInstance().format(this)

fun View.toVisible(visible: Boolean) {
    // false gives GONE, so the view also gives up its layout space.
    this.visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.toInVisible(visible: Boolean) {
    // false gives INVISIBLE, so the view keeps its space while hidden.
    this.visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

fun Activity.showToast(@StringRes message: Int) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

fun Activity.start(intent: Intent, transition: Int, finish: Boolean) {
    this.startActivity(intent)
    // The override must come right after startActivity to affect this launch.
    if (transition == ActivityTransitionType.NONE.value) this.overridePendingTransition(0, 0)
    // finish runs after the launch, taking the caller off the back stack.
    if (finish) this.finish()
}

fun Activity.startResult(intent: Intent, requestCode: Int, transition: Int, options: Bundle?) {
    this.startActivityForResult(intent, requestCode, options)
    if (transition == ActivityTransitionType.NONE.value) this.overridePendingTransition(0, 0)
}

fun Activity.startIgnoreBatteryOptimizationSetting(requestCode: Int) {
    // The result comes back to onActivityResult with requestCode.
    this.startActivityForResult(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS), requestCode)
}

/**
 * reified lets the call name T directly. It returns null when the extra is absent.
 */
inline fun <reified T : Parcelable> Activity.extraParcel(key: String): T? =
    this.intent.getParcelableExtra<T>(key)
