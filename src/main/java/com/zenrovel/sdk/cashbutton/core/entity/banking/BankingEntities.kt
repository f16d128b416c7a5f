/*
 * Data for the bank-withdrawal flow: the transfer being filled in step by step, the recently used
 * accounts that PrefRepository stores as JSON, and the bank of the transfer service. isValid is
 * the completeness check, and cash takes no part in it.
 */
package com.zenrovel.sdk.cashbutton.core.entity.banking

/** The withdrawal being put together across the banking steps. won: amount sent; cash: cash taken, fee included. */
class BankingTransferEntity {
    var bankCode: String = ""
    var bankName: String = ""
    var bankIcon: String = ""
    var accountNumber: String = ""
    var accountName: String = ""
    var won: Int = 0
    var cash: Int = 0

    /** Complete: a bank, an account number with its holder's name, and an amount. */
    val isValid: Boolean
        get() = bankCode.isNotEmpty() && accountNumber.isNotEmpty() && accountName.isNotEmpty() && won > 0
}

/** An account money was sent to, kept in the preferences; isSelected is screen state only. */
data class BankingRecentlyEntity(
    val bankCode: String,
    val bankName: String,
    val bankIcon: String,
    val bankAccountName: String,
    val bankAccountNumber: String
) {
    @Transient
    var isSelected: Boolean = false
}

/** The bank the member's transfer service works with. */
class BankingServiceEntity(val bankCode: String)
