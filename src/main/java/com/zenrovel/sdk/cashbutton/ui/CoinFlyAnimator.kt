/*
 * Plays a two-phase "coin flying" effect on a coin view and a text view, then reports back through
 * a callback. requestFlyCoin swaps the resting coin for the flying coin on the UI thread and
 * starts a countdown of the configured animation interval. When the countdown ends, the up set
 * (350 ms) lifts, enlarges and spins the coin while the text fades in and rises. The end of the up
 * set starts the down set (280 ms), which plays the reverse. Every run reuses the same
 * ObjectAnimator instances, so isRunning polls them directly, and resetCoinPosition restores the
 * resting state after either set ends or is cancelled.
 */
package com.zenrovel.sdk.cashbutton.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.os.CountDownTimer
import android.view.View
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.entity.miscellaneous.AnimatorEventCallback
import com.zenrovel.sdk.cashbutton.core.extension.toPX
import com.zenrovel.sdk.cashbutton.core.extension.toVisible

internal class CoinFlyAnimator(
    private val activity: Activity, private val coinText: View,
    private val flyCoinView: View, private val baseCoinView: View? = null
) {

    /**
     * These hold the sets of the current run, so cancel and the up set's end listener can reach
     * them. Each run replaces them.
     */
    private var startAnimationSet: AnimatorSet? = null
    private var endAnimationSet: AnimatorSet? = null

    private val scaleValue: Float = 1.0f
    private val maxScaleValue: Float = 1.2f
    private val minScaleValue: Float = 0.7f

    /**
     * Negative translations move views upward. The coin peaks 45.toPX above rest and settles
     * 15.toPX above it. The text rises to 25.toPX and drops back to 15.toPX.
     */
    private val yTopValue: Float = 45.toPX * -1f
    private val yBottomValue: Float = 15.toPX * -1f
    private val yTextTopValue: Float = 25.toPX * -1f
    private val yTextBottomValue: Float = -1f * 15.toPX

    /**
     * This is the length of the up set. The down set uses 80% of it: 350 * 0.8 = 280 ms.
     */
    private val animDuration: Long = 350L

    /**
     * Each up animator has a down counterpart that plays its range in reverse. The translations
     * are the exception: they end above the start rather than back at zero.
     */
    private val animatorCoinUpMove =
        ObjectAnimator.ofFloat(flyCoinView, "translationY", 0f, yTopValue)
    private val animatorCoinDownMove =
        ObjectAnimator.ofFloat(flyCoinView, "translationY", yTopValue, yBottomValue)

    private val animatorCoinUpScaleX =
        ObjectAnimator.ofFloat(flyCoinView, "scaleX", scaleValue, maxScaleValue)
    private val animatorCoinDownScaleX =
        ObjectAnimator.ofFloat(flyCoinView, "scaleX", maxScaleValue, scaleValue)

    private val animatorCoinUpScaleY =
        ObjectAnimator.ofFloat(flyCoinView, "scaleY", scaleValue, maxScaleValue)
    private val animatorCoinDownScaleY =
        ObjectAnimator.ofFloat(flyCoinView, "scaleY", maxScaleValue, scaleValue)

    /**
     * 800 degrees is more than two full flips about the X axis during the up phase. The down phase
     * undoes them.
     */
    private val animatorCoinUpRotationX =
        ObjectAnimator.ofFloat(flyCoinView, "rotationX", 0f, 800f)
    private val animatorCoinDownRotationX =
        ObjectAnimator.ofFloat(flyCoinView, "rotationX", 800f, 0f)

    private val animatorCoinFlyTextFadeOut =
        ObjectAnimator.ofFloat(coinText, "alpha", 1f, 0f)
    private val animatorCoinFlyTextFadeIn =
        ObjectAnimator.ofFloat(coinText, "alpha", 0f, 1f)

    private val animatorCoinFlyTextUp =
        ObjectAnimator.ofFloat(coinText, "translationY", 0f, yTextTopValue)
    private val animatorCoinFlyTextDown =
        ObjectAnimator.ofFloat(coinText, "translationY", yTextTopValue, yTextBottomValue)

    private val animatorCoinFlyTextUpScaleX =
        ObjectAnimator.ofFloat(coinText, "scaleX", minScaleValue, scaleValue)
    private val animatorCoinFlyTextDownScaleX =
        ObjectAnimator.ofFloat(coinText, "scaleX", scaleValue, minScaleValue)

    private val animatorCoinFlyTextUpScaleY =
        ObjectAnimator.ofFloat(coinText, "scaleY", minScaleValue, scaleValue)
    private val animatorCoinFlyTextDownScaleY =
        ObjectAnimator.ofFloat(coinText, "scaleY", scaleValue, minScaleValue)

    /**
     * This is false from when AnimateFlyCoinTask runs until duration minus animDuration after the
     * countdown ends, or until a fallback path sets it.
     */
    var intervalIsOver: Boolean = true

    fun requestFlyCoin(callback: () -> Unit) {
        this.animateFlyCoin(callback)
    }

    /**
     * Returns true if any of the sixteen shared animators is running, whichever set started it.
     * Returns false before any run and between runs.
     */
    fun isRunning(): Boolean {
        if (animatorCoinUpMove.isRunning) {
            return true
        }
        if (animatorCoinDownMove.isRunning) {
            return true
        }
        if (animatorCoinUpScaleX.isRunning) {
            return true
        }
        if (animatorCoinDownScaleX.isRunning) {
            return true
        }
        if (animatorCoinUpScaleY.isRunning) {
            return true
        }
        if (animatorCoinDownScaleY.isRunning) {
            return true
        }
        if (animatorCoinUpRotationX.isRunning) {
            return true
        }
        if (animatorCoinDownRotationX.isRunning) {
            return true
        }

        if (animatorCoinFlyTextUp.isRunning) {
            return true
        }
        if (animatorCoinFlyTextDown.isRunning) {
            return true
        }
        if (animatorCoinFlyTextFadeOut.isRunning) {
            return true
        }
        if (animatorCoinFlyTextFadeIn.isRunning) {
            return true
        }
        if (animatorCoinFlyTextUpScaleX.isRunning) {
            return true
        }
        if (animatorCoinFlyTextDownScaleX.isRunning) {
            return true
        }
        if (animatorCoinFlyTextUpScaleY.isRunning) {
            return true
        }
        if (animatorCoinFlyTextDownScaleY.isRunning) {
            return true
        }
        return false
    }

    fun cancel() {
        this.stopAnimationSet(startAnimationSet)
        this.stopAnimationSet(endAnimationSet)
    }

    /**
     * Cancelling a running set fires its cancel listener, which also resets the coin.
     * endAnimationSet is cleared whichever set is passed in. A non-null set that has already
     * finished still triggers resetCoinPosition.
     */
    private fun stopAnimationSet(animatorSet: AnimatorSet?) {
        if (animatorSet != null) {
            if (animatorSet.isRunning) {
                animatorSet.cancel()
                endAnimationSet = null
            }
            resetCoinPosition()
        }
    }

    /**
     * Only onFinish has an effect here; onTick is empty, so the tick interval changes nothing
     * visible.
     */
    private class AnimateFlyCoinTimer(
        private val referent: CoinFlyAnimator,
        private val aliveCallback: () -> Unit,
        private val duration: Long,
        interval: Long
    ) : CountDownTimer(duration, interval) {
        override fun onTick(millisUntilFinished: Long) {
            // nothing
        }

        /**
         * This runs after the full countdown. For example, with an interval of 3000 ms the flying
         * coin stays shown and still for 3 s before the up set starts.
         */
        override fun onFinish() {
            try {
                val startSet = AnimatorSet()
                referent.startAnimationSet = startSet
                startSet.duration = referent.animDuration
                startSet.playTogether(
                    referent.animatorCoinUpMove,
                    referent.animatorCoinUpScaleX,
                    referent.animatorCoinUpScaleY,
                    referent.animatorCoinUpRotationX,
                    referent.animatorCoinFlyTextFadeIn,
                    referent.animatorCoinFlyTextUp,
                    referent.animatorCoinFlyTextUpScaleX,
                    referent.animatorCoinFlyTextUpScaleY
                )
                startSet.addListener(object : AnimatorEventCallback() {
                    override fun onAnimationStart(animation: Animator) {
                        super.onAnimationStart(animation)
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        super.onAnimationCancel(animation)
                        referent.resetCoinPosition()
                    }

                    // When an earlier down set is still referenced, it is torn down before the new
                    // down phase starts. The extra end listener that startEndAnimationSet adds to
                    // animatorCoinDownMove is removed with it, so those listeners don't stack
                    // across runs.
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        if (referent.endAnimationSet != null) {
                            referent.endAnimationSet?.removeAllListeners()
                            referent.animatorCoinDownMove.removeAllListeners()
                            referent.endAnimationSet?.cancel()
                            referent.endAnimationSet = null
                        }
                        referent.startEndAnimationSet()
                    }
                })
                startSet.start()
            } catch (e: Exception) {
                // nothing
            }
            // The callback fires duration ms after the countdown ends. intervalIsOver flips at
            // duration minus animDuration, and the callback follows animDuration later: for
            // example 3000 - 350 = 2650 ms, then 350 ms more.
            try {
                referent.flyCoinView.postDelayed(
                    {
                        referent.intervalIsOver = true
                        referent.flyCoinView.postDelayed(
                            { aliveCallback.invoke() },
                            referent.animDuration
                        )
                    }, duration - referent.animDuration
                )
            } catch (e: Exception) {
                // If posting fails, the flag is set at once and the callback is still delivered
                // animDuration later.
                referent.intervalIsOver = true
                referent.flyCoinView.postDelayed(
                    { aliveCallback.invoke() },
                    referent.animDuration
                )
            }

        }
    }

    /**
     * This runs on the UI thread because it changes view visibility. It marks a run as started and
     * swaps the resting coin for the flying one.
     */
    private class AnimateFlyCoinTask(private val referent: CoinFlyAnimator) :
        Runnable {
        override fun run() {
            referent.intervalIsOver = false
            referent.flyCoinView.toVisible(true)
            referent.baseCoinView?.toVisible(false)
        }
    }

    /**
     * The visibility task and the timer are started independently, so a failure in one does not
     * stop the other.
     */
    private fun animateFlyCoin(callback: () -> Unit) {
        try {
            activity.runOnUiThread(AnimateFlyCoinTask(this))
        } catch (e: Exception) {
            // nothing
        }
        try {
            AnimateFlyCoinTimer(
                this,
                callback,
                AppConstants.Setting.App.buttonRefresh.animationInterval,
                10L
            ).start()
        } catch (e: Exception) {
            // This is the fallback when creating or starting the timer throws. No animation plays;
            // the callback and then the flag follow after the animation interval.
            this.flyCoinView.postDelayed(
                {
                    callback()
                    this.intervalIsOver = true
                }, AppConstants.Setting.App.buttonRefresh.animationInterval
            )
        }
    }

    /**
     * This is called only from the up set's end listener, so the down phase starts from the values
     * the up phase left.
     */
    private fun startEndAnimationSet() {
        val endSet = AnimatorSet()
        this@CoinFlyAnimator.endAnimationSet = endSet
        endSet.duration = (animDuration * 0.8).toLong()
        endSet.playTogether(
            this@CoinFlyAnimator.animatorCoinDownMove,
            this@CoinFlyAnimator.animatorCoinDownScaleX,
            this@CoinFlyAnimator.animatorCoinDownScaleY,
            this@CoinFlyAnimator.animatorCoinDownRotationX,
            this@CoinFlyAnimator.animatorCoinFlyTextFadeOut,
            this@CoinFlyAnimator.animatorCoinFlyTextDown,
            this@CoinFlyAnimator.animatorCoinFlyTextDownScaleX,
            this@CoinFlyAnimator.animatorCoinFlyTextDownScaleY
        )
        endSet.addListener(object : AnimatorEventCallback() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
            }

            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                resetCoinPosition()
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                resetCoinPosition()
            }
        })
        endSet.start()
        // A second reset is attached to the shared down-move animator itself. The listener stays
        // on it until a later run's up set removes it.
        this@CoinFlyAnimator.animatorCoinDownMove.addListener(object : AnimatorEventCallback() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                resetCoinPosition()
            }
        })
    }

    /**
     * Restores only translationY and visibility. Scale and rotation stay where the down animators
     * leave them, at 1.0 and 0, and the text view is not touched.
     */
    fun resetCoinPosition() {
        this.flyCoinView.translationY = 0f
        if (this.baseCoinView != null) {
            this.baseCoinView.toVisible(true)
        }
        this@CoinFlyAnimator.flyCoinView.toVisible(false)
    }

    companion object {
        const val NAME: String = "CoinFlyAnimator"
    }
}
