/*
 * Cash lives only in process memory, so it starts at 0 on every launch, and only updateValue can
 * change it.
 */
package com.zenrovel.sdk.cashbutton.core

import com.zenrovel.sdk.cashbutton.core.flow.Flower

/** Values the SDK keeps in memory while it runs. */
object AppDataStore {

    /** The member's cash. Every change is announced on the Flower bus as CASH_UPDATE. */
    object Cash {
        var balance: Int = 0
            private set

        fun updateValue(value: Int) {
            // The balance is stored before the announcement, so a subscriber that reads
            // Cash.balance while handling CASH_UPDATE already sees the new value.
            balance = value
            Flower.publish(Flower.ACTION_NAME_CASH_UPDATE)
        }
    }
}
