/*
 * Writes SDK log lines under one tag, at info or error level; the message block is run on every
 * call.
 */
package com.zenrovel.sdk.cashbutton.core.platform

import android.util.Log

object LogTracer {
    private const val TAG = "CashButton"

    fun i(message: () -> String) {
        Log.i(TAG, message())
    }

    fun e(message: () -> String) {
        Log.e(TAG, message())
    }
}
