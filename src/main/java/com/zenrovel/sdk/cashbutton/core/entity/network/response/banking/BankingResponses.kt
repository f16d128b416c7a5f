/*
 * Objects Gson fills from the data of banking answers. Field names must match the server's JSON
 * keys, since Gson maps them by name.
 */
package com.zenrovel.sdk.cashbutton.core.entity.network.response.banking

import com.zenrovel.sdk.cashbutton.core.entity.network.response.banking.item.BankItemEntity

class ResBanksEntity(val bankList: List<BankItemEntity>)

class ResRealNameEntity(val bankCode: String, val accountNumber: String, val accountName: String)

/** balance: the member's cash after the transfer. */
class ResTransferEntity(val balance: Int)
