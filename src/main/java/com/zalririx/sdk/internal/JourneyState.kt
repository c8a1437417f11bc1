package com.zalririx.sdk.internal

import com.zalririx.sdk.api.services.tracking.JourneyTracking

/**
 * A state of the journey state machine ([JourneyStateManager]). Its [value] names it: 1 initial,
 * 2 not ready, 3 ready, 5 checking in, 7 tracking, 11 tracking idle, 13 checking out, 17 closing
 * and 19 closed. A state is attached to the journey context before it is entered.
 */
abstract class JourneyState : JourneyTracking.State {
    private var journeyContext: JourneyContext? = null

    abstract fun getName(): String

    internal open fun attach(journeyContext: JourneyContext) {
        this.journeyContext = journeyContext
    }

    internal fun context(): JourneyContext = checkNotNull(journeyContext) { "${getName()} is not attached" }

    open fun enter() {}

    open fun exit() {}

    /** Tells the context's listener of this state; without a listener nobody hears it. */
    internal abstract fun notifyListener(journeyContext: JourneyContext)

    override fun toString(): String = getName()
}

/** Before the first readiness check. */
internal class InitialJourneyState : JourneyState() {
    override val value: Int = 1

    override fun getName(): String = "INITIAL"

    override fun notifyListener(journeyContext: JourneyContext) {
        journeyContext.listener?.onSync()
    }
}

/** A check-in can start from the nearby stations. */
internal class ReadyJourneyState : JourneyState() {
    override val value: Int = 3

    override fun getName(): String = "READY"

    override fun notifyListener(journeyContext: JourneyContext) {
        journeyContext.listener?.onReady(journeyContext.nearbyStations()?.stations.orEmpty())
    }
}
