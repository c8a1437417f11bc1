package com.cytadex.zalririx

/**
 * Binds mapState to one ZalririxManager so it can be called as a plain function value.
 */
internal class MapStateFunction(private val receiver: ZalririxManager) {
    /**
     * Arguments go straight through to mapState in the same order.
     */
    suspend operator fun invoke(
        configProvider: AccessibilityConfigProvider,
        enabled: Boolean,
        authState: AuthState,
        trackingState: TrackingState,
        beOutPlan: BeOutPlan
    ) = receiver.mapState(configProvider, enabled, authState, trackingState, beOutPlan)
}
