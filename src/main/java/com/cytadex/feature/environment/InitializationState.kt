/*
 * Sealed set of initialization outcomes, required, succeeded or failed, so a when over them can be
 * exhaustive.
 */
package com.cytadex.feature.environment

sealed interface InitializationState {
    data object InitializationRequired : InitializationState

    data object InitializationSuccess : InitializationState

    data object InitializationError : InitializationState
}
