/*
 * requestAD starts a single request for the placement's popup ad through EnvelopeClient and keeps
 * the returned Call so release can cancel it. Success and failure answers both pass through
 * deliver. deliver drops an answer once the callback has been cleared, and parks it as one pending
 * action while the host is paused. onResume runs the parked action once. onPause and onResume are
 * expected to follow the host's lifecycle. On success, the ad becomes a centred, padded TextView
 * whose click opens the landing address.
 */
package com.zenrovel.sdk.cashbutton.core.advertise.coordinator

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.extension.toPX
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeClient
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import okhttp3.Call

/**
 * isBlocked is always false when this class reports a failure.
 */
interface IPopupADCoordinatorCallback {
    fun onSuccess(adView: View, isExcludeNetwork: Boolean)
    fun onFailure(isBlocked: Boolean)
}

/**
 * Loads one popup ad for a placement from the SDK's ad source and hands its view to the callback.
 * While paused, a loaded ad is held back until onResume; after release nothing is delivered.
 */
class PopupADCoordinator(
    private val context: Context,
    private val placementType: PlacementType,
    private var callback: IPopupADCoordinatorCallback?
) {
    enum class PlacementType { CASHBUTTON }

    /** An ad as the ad source sends it. excludeNetwork: the ad comes from outside the ad networks. */
    private class PopupAD(val title: String, val landingUrl: String, val excludeNetwork: Boolean)

    /**
     * Holds only the most recent request, and release cancels that one.
     */
    private var call: Call? = null
    private var paused = false
    /**
     * At most one answer is parked; a second answer arriving while paused replaces the first.
     */
    private var pending: (() -> Unit)? = null

    fun requestAD() {
        // A null body makes EnvelopeClient send a GET. The path carries the enum name, for example
        // "advertise/popup?placement=CASHBUTTON".
        call = EnvelopeClient.request(
            "advertise/popup?placement=${placementType.name}", null, PopupAD::class.java,
            object : IEnvelopeCallback<PopupAD> {
                // makeView sits inside the delivered action, so the view is built only when the
                // action actually runs, on the main thread where EnvelopeClient posts its answers.
                override fun onSuccess(success: PopupAD) = deliver { it.onSuccess(makeView(success), success.excludeNetwork) }
                override fun onFailure(failure: EnvelopeFailure) = deliver { it.onFailure(false) }
            }
        )
    }

    fun onResume() {
        paused = false
        // The parked action runs before pending is cleared. A second onResume then finds null and
        // does nothing.
        pending?.invoke()
        pending = null
    }

    fun onPause() {
        paused = true
    }

    fun release() {
        // Clearing callback makes every later answer return early in deliver, even a failure that
        // arrives because the call was cancelled.
        call?.cancel()
        callback = null
        pending = null
    }

    private fun deliver(action: (IPopupADCoordinatorCallback) -> Unit) {
        // The target is taken when the answer arrives, so a parked action keeps that target until
        // release clears pending.
        val target = callback ?: return
        if (paused) pending = { action(target) } else action(target)
    }

    private fun makeView(ad: PopupAD): View = TextView(context).apply {
        text = ad.title
        gravity = Gravity.CENTER
        setTextColor(Color.parseColor("#212121"))
        setBackgroundResource(R.drawable.avtcb_ir_popup_ad_default)
        // 16dp is converted to pixels and truncated, so on a density of 2.0 every side gets 32.
        val padding = 16.toPX.toInt()
        setPadding(padding, padding, padding, padding)
        setOnClickListener {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(ad.landingUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
