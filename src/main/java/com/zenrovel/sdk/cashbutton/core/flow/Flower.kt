/*
 * publish walks a snapshot of the set, so a subscriber may unsubscribe during delivery without a
 * ConcurrentModificationException. Subscribers are matched by reference, so the same lambda
 * instance must be passed to unsubscribe.
 */
package com.zenrovel.sdk.cashbutton.core.flow

/** The SDK's event bus: action names are published to every subscriber, on the caller's thread. */
object Flower {
    const val ACTION_NAME_CASH_UPDATE = "flower:cash-update"
    const val ACTION_NAME_MENU_ON_MARK = "flower:menu-on-mark"

    /**
     * Keeps subscription order for delivery and ignores a second subscribe of the same instance.
     */
    private val subscribers = LinkedHashSet<(String) -> Unit>()

    fun subscribe(subscriber: (String) -> Unit) {
        subscribers.add(subscriber)
    }

    fun unsubscribe(subscriber: (String) -> Unit) {
        subscribers.remove(subscriber)
    }

    fun publish(actionName: String) {
        subscribers.toList().forEach { it(actionName) }
    }
}
