/*
 * Gives the SDK an id for the device. The first request makes a random UUID and stores it in
 * PrefRepository, and later requests return the stored one until the preferences are cleared. The
 * callback is posted to the activity's decor view, so it runs later on the main thread and never
 * inside requestDeviceADID.
 */
package com.zenrovel.sdk.cashbutton.core.platform

import android.app.Activity
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import java.util.UUID

/**
 * The device's advertising id. Without Google Play services on the device it is an id made once
 * per install and kept in the SDK's preferences. The answer arrives later, on the main thread.
 */
object PlatformDeviceManager {

    interface IDeviceADIDCallback {
        fun onReceiveADID(adid: String)
    }

    fun requestDeviceADID(activity: Activity, callback: IDeviceADIDCallback) {
        // ifEmpty runs its block only when nothing is stored, so the UUID is created and saved
        // once.
        val adid = PrefRepository.Device.adid.ifEmpty {
            UUID.randomUUID().toString().also { PrefRepository.Device.adid = it }
        }
        activity.window.decorView.post { callback.onReceiveADID(adid) }
    }
}
