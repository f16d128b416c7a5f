/*
 * An open adapter, so a listener overrides only the events it needs, for example just
 * onAnimationEnd, rather than all four.
 */
package com.zenrovel.sdk.cashbutton.core.entity.miscellaneous

import android.animation.Animator

/** An Animator.AnimatorListener whose callbacks do nothing unless overridden. */
open class AnimatorEventCallback : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {}
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
