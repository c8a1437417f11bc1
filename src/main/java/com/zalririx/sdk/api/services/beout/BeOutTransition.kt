package com.zalririx.sdk.api.services.beout

/** A change of the be-out plan, with the state it leads to. */
sealed class BeOutTransition {
    abstract val targetState: BeOutState

    /** A be-out is planned. */
    data class Scheduled(override val targetState: BeOutState.Planned) : BeOutTransition()

    /** The planned be-out is called off. */
    data class Aborted(override val targetState: BeOutState, val reason: BeOutAbortReason) : BeOutTransition()

    /** The planned be-out is done: the user is checked out. */
    data class Performed(override val targetState: BeOutState) : BeOutTransition()
}
