/*
 * Thin wrappers that map each banking call to its EnvelopeClient path and answer type. getBanks
 * sends no body, so it goes as a GET; the other two POST their request as JSON. Answers reach the
 * given callback on the main thread. The Call that EnvelopeClient returns is not passed on, so
 * callers cannot cancel these requests.
 */
package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.network.request.banking.ReqRealName
import com.zenrovel.sdk.cashbutton.core.entity.network.request.banking.ReqTransfer
import com.zenrovel.sdk.cashbutton.core.entity.network.response.banking.ResBanksEntity
import com.zenrovel.sdk.cashbutton.core.entity.network.response.banking.ResRealNameEntity
import com.zenrovel.sdk.cashbutton.core.entity.network.response.banking.ResTransferEntity
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeClient
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

object ApiBanking {

    fun getBanks(callback: IEnvelopeCallback<ResBanksEntity>) {
        // Bank selection flags start false on every answer, since @Transient keeps them out of
        // parsing.
        EnvelopeClient.request("banking/banks", null, ResBanksEntity::class.java, callback)
    }

    /** The holder's name of an account, as the bank knows it. */
    fun getRealName(request: ReqRealName, callback: IEnvelopeCallback<ResRealNameEntity>) {
        // The answer echoes the bank code and account number next to the holder's name.
        EnvelopeClient.request("banking/real-name", request, ResRealNameEntity::class.java, callback)
    }

    fun postTransfer(requestEntity: ReqTransfer, callback: IEnvelopeCallback<ResTransferEntity>) {
        // Nothing here updates AppDataStore.Cash; the new balance is only handed to the callback.
        EnvelopeClient.request("banking/transfer", requestEntity, ResTransferEntity::class.java, callback)
    }
}
