package com.zalririx.sdk.api.services.beout

/** Hears each change of the be-out plan. */
interface BeOutServiceListener {
    fun handleTransition(transition: BeOutTransition)
}
