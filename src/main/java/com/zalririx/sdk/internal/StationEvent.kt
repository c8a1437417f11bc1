package com.zalririx.sdk.internal

/** What the station sources report to the station listeners besides the stations themselves. */
internal sealed interface StationEvent

/** A nearby-station request failed; [throwable] is its cause when it did not come from a server reply. */
internal class StationFetchFailure(val throwable: Throwable?) : StationEvent
