package com.zalririx.sdk.internal

/** Hands the be-out timer's news (started, stopped) on to the be-out tracking port, as its status text. */
internal class BeOutTimerCallback(private val beOutTrackingServicePort: BeOutEventHandler) : (String) -> Unit {
    override fun invoke(message: String) = beOutTrackingServicePort.setToken(message)
}
