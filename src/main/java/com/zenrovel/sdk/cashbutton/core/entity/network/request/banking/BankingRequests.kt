/*
 * Request bodies for the banking calls. Gson serialises them to JSON using these property names as
 * keys.
 */
package com.zenrovel.sdk.cashbutton.core.entity.network.request.banking

data class ReqRealName(val bankCode: String, val accountNumber: String)

data class ReqTransfer(
    val bankCode: String,
    val accountNumber: String,
    val accountName: String,
    val won: Int,
    val cash: Int
)
