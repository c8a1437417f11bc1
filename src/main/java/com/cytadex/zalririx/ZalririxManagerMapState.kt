/*
 * Turns authenticator presence, token availability, auth state and plan into the tracking state to
 * expose. A missing authenticator or token, or Init, gives Idle. Unauthorized launches a retrying
 * authentication on the manager's scope and returns Idle at once; a final failure is stored in
 * authStateFlow as Failure, which later calls map to TrackingState.Failure.
 */
package com.cytadex.zalririx

import com.cytadex.commons.utils.ApplicationBugException
import logging.Logger
import kotlin.math.pow
import kotlin.math.roundToLong
import kotlin.random.Random
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

internal suspend fun ZalririxManager.mapState(
    authenticator: AccessibilityConfigProvider?,
    isTokenAvailable: Boolean,
    authState: AuthState2,
    trackingState: TrackingState,
    beOutState: BeOutPlan,
): TrackingState {
    // Runs before the checks below, and its Result is ignored here.
    ensureInitialization(context)
    if (authenticator == null) {
        Logger.d("ZalririxManager", "mapState: missing authenticator")
        return TrackingState.Idle
    }
    if (!isTokenAvailable) {
        Logger.d("ZalririxManager", "mapState: missing authenticator token")
        return TrackingState.Idle
    }
    Logger.d("ZalririxManager", "mapState: authState=$authState, trackingState=$trackingState")
    return when (authState) {
        is AuthState2.Init -> TrackingState.Idle
        is AuthState2.Failure -> TrackingState.Failure(authState.exception)
        is AuthState2.Unauthorized -> {
            val unauthorizedContext = authState.unauthorizedContext
            Logger.d("ZalririxManager", "authenticate: unauthorizedContext=$unauthorizedContext")
            scope.launch {
                // Exponential backoff: waits 2^attempt seconds plus jitter between attempts, gives up after the third
                val result = run {
                    repeat(4) { retries ->
                        coroutineContext.ensureActive()
                        // runCatching also catches cancellation, so the ensureActive check at the
                        // top of each attempt is what ends the loop once the scope is cancelled.
                        val result = runCatching {
                            val token = authenticator.fetchAccessibilityConfig()
                            val connectionInfo = ensureInitialization(context).getOrThrow()
                            authenticateWithIdToken(unauthorizedContext, token, connectionInfo.sdkKey)
                            Unit
                        }
                        if (result.isSuccess || retries == 2) {
                            return@run result
                        }
                        // With retries 0 the wait is 1000 ms plus 0 to 999 ms of jitter; with
                        // retries 1 it is 2000 ms plus 0 to 1999 ms.
                        delay(
                            2.toDouble().pow(retries.toDouble()).roundToLong().toDuration(DurationUnit.SECONDS)
                                .inWholeMilliseconds.let { it + Random.nextLong(it) }
                        )
                    }
                    Result.failure(ApplicationBugException("backoff failure - this shouldn't happen"))
                }
                // Success writes nothing here; only a failed final attempt moves the flow to
                // Failure.
                result.exceptionOrNull()?.let { authStateFlow.value = AuthState2.Failure(it) }
            }

            TrackingState.Idle
        }

        // Only a Planned plan replaces the incoming tracking state, carrying over its at and abort
        // values.
        AuthState2.Authorized ->  when (beOutState) {
            is BeOutPlan.Planned -> TrackingState.Planned(beOutState.at, beOutState.abort)
            else -> trackingState
        }
    }
}
