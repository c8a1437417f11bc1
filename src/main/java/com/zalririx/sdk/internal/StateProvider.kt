package com.zalririx.sdk.internal

/**
 * The journey tracking's state provider, over the journey's context, its state manager and the
 * compatibility checker. Nothing in the SDK reads from it yet.
 */
internal class StateProvider(
    journeyContext: JourneyContext,
    journeyStateManager: JourneyStateManager,
    compatibilityChecker: InfoHttpAdapter,
)
