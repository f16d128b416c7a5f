/*
 * One bank in the bank list. @Transient keeps the selection flag out of Gson's reading and
 * writing.
 */
package com.zenrovel.sdk.cashbutton.core.entity.network.response.banking.item

/** isCurrent: 0 when the bank can be chosen now. isSelected is screen state only. */
class BankItemEntity(val code: String, val name: String, val imageUrl: String, val isCurrent: Int) {
    @Transient
    var isSelected: Boolean = false
}
