package com.zenrovel.sdk.cashbutton.core.entity.network.response

/** The answer of a call that returns no data. */
class ResVoid
