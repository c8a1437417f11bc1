/*
 * Waits 2 seconds and sets the expanded flag. It then holds the flag for 10 seconds, clears it and
 * reports completion.
 */
package com.cytadex.feature.tripplan.ui.content.misc

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private suspend fun runPayButtonExpandEffect(
    isExpanded: MutableState<Boolean>,
    onAnimationEnded: () -> Unit,
) {
    delay(2_000)

    isExpanded.value = true

    delay(10_000)

    isExpanded.value = false

    // If the coroutine is cancelled during either delay, this callback never runs.
    onAnimationEnded()
}
