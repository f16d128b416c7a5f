/*
 * Decides whether to show the battery-optimization hint. It combines the system's exemption status
 * for this package with the day stored in PrefRepository. Once setBatteryOptimizationPopupShowDate
 * records today, the check returns false until the date changes.
 */
package com.zenrovel.sdk.cashbutton.core.common

import android.content.Context
import android.os.PowerManager
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The battery-optimization hint shows at most once a day, while the app is still optimized. */
object BatteryOptimizationPopupHelper {

    /**
     * Locale.US keeps the digits ASCII whatever the device language. The day follows the device's
     * default time zone.
     */
    private fun today(): String = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())

    fun hasBatteryOptimizationPopup(context: Context): Boolean {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        // Both conditions must hold: the package is not exempt from optimization, and the stored
        // day differs from today.
        return !powerManager.isIgnoringBatteryOptimizations(context.packageName) &&
            PrefRepository.BatteryOptimization.showDate != today()
    }

    fun setBatteryOptimizationPopupShowDate() {
        PrefRepository.BatteryOptimization.showDate = today()
    }
}
