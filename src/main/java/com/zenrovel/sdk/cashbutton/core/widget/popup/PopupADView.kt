/*
 * Shows a popup banner ad after a randomised number of calls to requestPopupAds, counted in
 * PrefRepository. requestPopupAds asks PopupADCoordinator for an ad, and the coordinator's
 * onSuccess and onFailure callbacks set the allowShow and allowRequest flags. Once the stored
 * count reaches the current interval minus one and an ad has loaded, the view is shown, the count
 * is reset and a new interval is drawn. The close button hides the view only after a configured
 * delay. onResume, onPause and release are forwarded to the coordinator.
 */
package com.zenrovel.sdk.cashbutton.core.widget.popup

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.advertise.coordinator.IPopupADCoordinatorCallback
import com.zenrovel.sdk.cashbutton.core.advertise.coordinator.PopupADCoordinator
import com.zenrovel.sdk.cashbutton.core.extension.toPX
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import kotlin.random.Random

class PopupADView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), IPopupADCoordinatorCallback {

    private val popupAd = PopupADCoordinator(context, PopupADCoordinator.PlacementType.CASHBUTTON, this)
    /**
     * False while an ad request is in flight or a loaded ad waits to be shown; onFailure and a
     * show set it back to true.
     */
    private var allowRequest = true
    /**
     * Set once an ad has loaded and been placed, and cleared by onFailure and hide; the show in
     * requestPopupAds waits on it.
     */
    private var allowShow = false
    private var allowExcludeNetwork = false
    /**
     * Gates the close button: it is set after closeDelay from a show, or at once in the private
     * DNS case of show, and cleared by hide.
     */
    internal var isCloseDelayCompleted = false
    /**
     * Offsets added to the configured interval, so each drawn interval is the setting minus one,
     * the setting, or the setting plus one.
     */
    private val intervalRange = intArrayOf(-1, 0, 1)
    private var showPopupInterval = AppConstants.Setting.App.popAD.interval
    /**
     * Spacer height above the banner, in the units toPX converts from: 205 plus 58 per position
     * step, so position 2 gives 321.
     */
    private val showPopupPosition = 205f + (AppConstants.Setting.App.popAD.position * 58f)
    private val showPopupPositionExcludeNetwork = 205f + (AppConstants.Setting.AppInfo.positionExcludeADNetwork * 58f)
    private val bannerCenter = AppConstants.Setting.App.popAD.bannerCenter
    private val closeButtonSize = AppConstants.Setting.App.popAD.closeButtonSize

    init {
        inflate(context, R.layout.avtcb_ly_component_popup_ad_view, this).also {
            it.findViewById<LinearLayout>(R.id.avt_cp_cpavl_ly_popup_banner_container).also { contentLayout ->
                val layoutParams = LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
                )
                // Centred at the bottom; otherwise pinned to the bottom end, with the dimension
                // resource as the right margin.
                if (bannerCenter) {
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                } else {
                    layoutParams.leftMargin = 0
                    layoutParams.rightMargin =
                        context.resources.getDimensionPixelSize(R.dimen.avtcb_dimen_popup_ad_view_margin)
                    layoutParams.gravity = Gravity.BOTTOM or Gravity.END
                }
                contentLayout.layoutParams = layoutParams
            }

            it.findViewById<ImageView>(R.id.avt_cp_cpavl_iv_popup_banner_close).also { closeButton ->
                val closeButtonPxSize = (16 * closeButtonSize).toPX.toInt()
                val layoutParams = closeButton.layoutParams
                layoutParams.width = closeButtonPxSize
                layoutParams.height = closeButtonPxSize
                closeButton.layoutParams = layoutParams
            }

            it.findViewById<ImageView>(R.id.avt_cp_cpavl_iv_popup_banner_close)
                .setOnClickListener {
                    // the banner can only be closed once the close delay has passed
                    if (isCloseDelayCompleted) {
                        hide()
                    }
                }
        }
        showPopupInterval = makeIntervalCount()
    }

    fun requestPopupAds(cash: Int) {
        val count = PrefRepository.CashButtonAdvertise.popupAdsViewCount
        val limit = showPopupInterval
        // Asks for a new ad only while none is loaded and cash is at least the stored count;
        // popupAdsRequest drops the call if a request is already pending.
        if (cash >= count && !allowShow) {
            popupAdsRequest()
        }

        LogTracer.i { "$NAME -> requestPopupAds { $count >= $limit, cash:$cash, isCloseDelayCompleted: $isCloseDelayCompleted  allowRequest : $allowRequest}" }

        // With a drawn interval of 5, four calls raise the count from 0 to 4 and the fifth call
        // shows the ad. If no ad has loaded by then, the count stops rising and each later call
        // tries the show again.
        if (count >= (limit - 1)) {
            if (allowShow) {
                show()
                PrefRepository.CashButtonAdvertise.popupAdsViewCount = 0
                allowRequest = true
                // Posted on the content frame, so the close delay runs from the moment of showing;
                // when it ends, the close button works and the default background is set.
                findViewById<FrameLayout>(R.id.avt_cp_cpavl_ly_popup_banner_content).postDelayed(
                    {
                        isCloseDelayCompleted = true
                        findViewById<FrameLayout>(R.id.avt_cp_cpavl_ly_popup_banner_content)
                            .setBackgroundResource(R.drawable.avtcb_ir_popup_ad_default)
                    },
                    AppConstants.Setting.App.popAD.closeDelay
                )

                showPopupInterval = makeIntervalCount()
            }
        } else {
            PrefRepository.CashButtonAdvertise.popupAdsViewCount = count + 1
        }
    }

    fun onResume() {
        popupAd.onResume()
    }

    fun onPause() {
        popupAd.onPause()
    }

    fun release() {
        popupAd.release()
    }

    override fun onSuccess(adView: View, isExcludeNetwork: Boolean) {
        LogTracer.i { "$NAME -> onSuccess" }
        // Flags and the ad view change in a posted block, so a requestPopupAds call made before it
        // runs still sees allowShow as false.
        post {
            allowShow = true
            allowExcludeNetwork = isExcludeNetwork
            invalidate()

            popupBannerPosition()
            findViewById<FrameLayout>(R.id.avt_cp_cpavl_ly_popup_banner_content).also {
                it.removeAllViews()
                it.addView(adView)
            }
        }
    }

    override fun onFailure(isBlocked: Boolean) {
        LogTracer.i { "$NAME -> onFailure" }
        allowShow = false
        // Clearing allowRequest lets the next requestPopupAds call ask again.
        allowRequest = true
    }

    private fun popupAdsRequest() {
        if (allowRequest) {
            allowRequest = false
            popupAd.requestAD()
        }
    }

    /**
     * The close-position view shows only for excluded-network ads, and the spacer height uses the
     * matching position setting.
     */
    private fun popupBannerPosition() {
        findViewById<View>(R.id.avt_cp_cpavl_iv_popup_banner_close_position).also {
            it.toVisible(allowExcludeNetwork)
        }

        findViewById<View>(R.id.avt_cp_cpavl_ly_popup_banner_position).also {
            val layoutParams = it.layoutParams
            if (allowExcludeNetwork) {
                layoutParams.height = showPopupPositionExcludeNetwork.toPX.toInt()
            } else {
                layoutParams.height = showPopupPosition.toPX.toInt()
            }
            it.layoutParams = layoutParams
        }
    }

    fun show() {
        // With private DNS in use, the view is positioned here and can be closed at once, with an
        // error background behind whatever the frame holds.
        if (AppConstants.Setting.Advertise.usePrivateDns) {
            popupBannerPosition()
            isCloseDelayCompleted = true
            findViewById<FrameLayout>(R.id.avt_cp_cpavl_ly_popup_banner_content)
                .also {
                    it.setBackgroundResource(R.drawable.avtcb_ir_popup_ad_unknown_server_error)
                }
        }
        this.toVisible(true)
    }

    /**
     * Clears the ad and both flags but leaves allowRequest and the stored count alone, since those
     * were reset when the ad was shown.
     */
    fun hide() {
        this.toVisible(false)
        findViewById<FrameLayout>(R.id.avt_cp_cpavl_ly_popup_banner_content).also {
            it.removeAllViews()
            it.setBackgroundResource(0)
        }
        allowShow = false
        isCloseDelayCompleted = false
    }

    /**
     * Draws one of the three offsets uniformly, so a setting of 5 gives 4, 5 or 6.
     */
    private fun makeIntervalCount(): Int {
        val index = Random.nextInt(intervalRange.size)
        val interval = intervalRange[index]
        val value = AppConstants.Setting.App.popAD.interval + interval
        LogTracer.i { "$NAME -> makeIntervalCount { value: $value, interval: $interval }" }
        return value
    }

    companion object {
        const val NAME = "PopupADView"
    }
}
