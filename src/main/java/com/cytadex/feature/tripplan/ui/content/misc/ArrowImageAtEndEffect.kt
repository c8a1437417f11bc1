/*
 * Suspending launch step that sets the shared at-end flag to true, with no delay.
 */
package com.cytadex.feature.tripplan.ui.content.misc

import androidx.compose.runtime.MutableState

private suspend fun setAtEndOnLaunch(atEnd: MutableState<Boolean>) {
    atEnd.value = true
}
