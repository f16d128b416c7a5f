/*
 * Slides a battery-optimization notice panel up from the bottom edge of this layout when an
 * outside bottom sheet reports it has expanded, and slides it back out otherwise. onStateChanged
 * picks the target, and offsetAnimator runs a 200 ms animation toward it. Each animation frame
 * goes through updateOffset, which moves the panel and stores the offset in innerOffset, so the
 * next animation starts where the last one stopped. The panel's close button slides it out, and
 * its other two buttons open a notice screen or the battery optimization settings.
 */
package com.zenrovel.sdk.cashbutton.core.widget.popup

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.common.BatteryOptimizationPopupHelper
import com.zenrovel.sdk.cashbutton.core.entity.parcel.NoticeParcel
import com.zenrovel.sdk.cashbutton.core.extension.startIgnoreBatteryOptimizationSetting
import com.zenrovel.sdk.cashbutton.core.extension.toHtml
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.ui.notice.NoticeViewActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior

class BottomSheetPopupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), View.OnClickListener {

    /**
     * Last state passed to onStateChanged, compared only against STATE_EXPANDED.
     */
    private var bottomBehaviorState = BottomSheetBehavior.STATE_HIDDEN
    /**
     * Slide position of the panel, from -1 (hidden below the bottom edge) to 0 (fully shown); it
     * starts at -1 to match the panel starting GONE, and every new animation starts from it.
     */
    private var innerOffset: Float = -1.0f
    private var offsetAnimatorSet: AnimatorSet? = null

    init {
        inflate(context, R.layout.avtcb_ly_component_bottom_sheet_popup, this)
        findViewById<ImageView>(R.id.avt_cp_cbsp_iv_close).setOnClickListener(this)
        findViewById<TextView>(R.id.avt_cp_cbsp_bt_request_notice).setOnClickListener(this)
        findViewById<TextView>(R.id.avt_cp_cbsp_bt_request_settings).setOnClickListener(this)
        findViewById<TextView>(R.id.avt_cp_cbsp_tv_message).also {
            it.text = context.getString(R.string.zenrovel_string_notify_battery_ignored_message).toHtml
        }
        findViewById<FrameLayout>(R.id.avt_cp_cbsp_ly_attendance_contents).also {
            it.visibility = View.GONE
            // Runs after layout so that height and measuredHeight are known, and puts the panel at
            // the y that updateOffset gives for offset 0.
            post {
                it.y = height.toFloat() - it.measuredHeight
            }
        }
    }

    /**
     * True while the panel is VISIBLE, which offsetAnimator switches on each animation frame.
     */
    private val isShow: Boolean
        get() {
            return findViewById<FrameLayout>(R.id.avt_cp_cbsp_ly_attendance_contents).visibility == View.VISIBLE
        }

    /**
     * Does nothing unless the context is an Activity, since two of the buttons start screens from
     * it.
     */
    override fun onClick(view: View?) {
        (context as? Activity)?.let { activity ->
            view?.let {
                when (it.id) {
                    R.id.avt_cp_cbsp_iv_close -> {
                        offsetAnimator(-1f)
                    }

                    R.id.avt_cp_cbsp_bt_request_notice -> {
                        NoticeViewActivity.start(
                            activity, NoticeParcel("cdbf64cd8ec54e0095de9b705ce5fe27")
                        )
                    }

                    R.id.avt_cp_cbsp_bt_request_settings -> {
                        // Passes 1111 to the extension as given.
                        activity.startIgnoreBatteryOptimizationSetting(1111)
                    }
                }
            }
        }
    }
    fun onStateChanged(newState: Int) {
        bottomBehaviorState = newState
        val hasBatteryOptimizationPopup = BatteryOptimizationPopupHelper.hasBatteryOptimizationPopup(context)
        LogTracer.i { "$NAME -> show() ${bottomBehaviorState == BottomSheetBehavior.STATE_EXPANDED}, $hasBatteryOptimizationPopup" }
        // The show date is recorded as soon as the slide is queued, not when it finishes.
        if (bottomBehaviorState == BottomSheetBehavior.STATE_EXPANDED && hasBatteryOptimizationPopup) {
            BatteryOptimizationPopupHelper.setBatteryOptimizationPopupShowDate()
            // Slides in after a 1000 ms wait; any other state slides the panel out at once.
            offsetAnimator(0f, 1000)
        } else {
            offsetAnimator(-1f)
        }
    }

    private fun offsetAnimator(endOffset: Float, delay: Long = 0, duration: Long = 200) {
        val animator = ValueAnimator.ofFloat(innerOffset, endOffset).setDuration(duration)
        // updateOffset runs before the visibility change, so on the first frame out of -1 the
        // still-GONE panel is not moved; it moves from the next frame on, and a frame landing on
        // exactly -1 hides it.
        animator.addUpdateListener { updatedAnimator ->
            val slideOffset = updatedAnimator.animatedValue as Float
            updateOffset(slideOffset)
            findViewById<FrameLayout>(R.id.avt_cp_cbsp_ly_attendance_contents).also {
                it.visibility = if (slideOffset == -1f) View.GONE else View.VISIBLE
            }
        }
        // A new slide replaces the running or still delayed one, so a slide-in queued before the
        // sheet collapsed does not show the panel afterwards.
        offsetAnimatorSet?.cancel()
        offsetAnimatorSet = AnimatorSet().also { animatorSet ->
            animatorSet.interpolator = AccelerateDecelerateInterpolator()
            animatorSet.play(animator)
            animatorSet.startDelay = delay
            animatorSet.start()
        }
    }

    /**
     * Maps the offset linearly as y = height - measuredHeight * (offset + 1): with height 1000 and
     * a 300 px panel, -1 gives 1000, -0.5 gives 850 and 0 gives 700. While the panel is GONE it is
     * ignored, and innerOffset keeps its last value.
     */
    fun updateOffset(slideOffset: Float) {
        if (!isShow) return
        innerOffset = slideOffset

        val parentHeight = height.toFloat()
        findViewById<FrameLayout>(R.id.avt_cp_cbsp_ly_attendance_contents).also {
            it.y = parentHeight - it.measuredHeight * (slideOffset + 1)
        }
    }

    companion object {
        const val NAME = "BottomSheetPopupView"
    }
}
