/*
 * Enums shared across the SDK. Each currently has one constant; ActivityTransitionType carries the
 * int that the start helpers compare against.
 */
package com.zenrovel.sdk.cashbutton.core.entity.base

/** value: what Activity.start/startResult take as their transition. */
enum class ActivityTransitionType(val value: Int) {
    /**
     * With 0, start and startResult switch off the window animation.
     */
    NONE(0)
}

enum class BottomTabMenuType {
    OFFERWALL
}

enum class VerifyAccountActionType {
    BANKING
}

/** Sent to the server as the purpose of a verification SMS. */
enum class VerificationPurposeType {
    DEFALUT
}
