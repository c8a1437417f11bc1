package com.zalririx.sdk.api.http

import androidx.annotation.Keep
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Indicates that authorization works with a auth-token+headers pair, that can change and thus
 * should be observable; also supports pushing updated values to the API instance.
 */
@Serializable
data class RotatingAuthorizationStyle(

    /**
     * The credentials valid at creation; later ones are supplied by using the [update] function.
     */
    val initialTokenAndHeaders: TokenAndHeaders

) : AuthorizationStyle {

    @Keep
    override val type = "rotating"

    /**
     * Update the currently valid credentials if they're refreshed in the app.
     */
    fun update(newValue: TokenAndHeaders) {
        // With DROP_OLDEST, tryEmit never suspends or fails; an older buffered value is dropped
        // instead.
        updateFlow.tryEmit(newValue)
    }

    /**
     * Not serialized, so a decoded copy starts with a fresh flow. Replay of 1 gives late
     * collectors only the latest update, and nothing before the first one.
     */
    @Transient
    private val updateFlow = MutableSharedFlow<TokenAndHeaders>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Observe updates of credentials if new ones are supplied by using the [update] function.
     */
    @Transient
    val updates: SharedFlow<TokenAndHeaders> = updateFlow.asSharedFlow()
}
