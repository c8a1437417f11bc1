/*
 * Serves as the content body for the progress scaffold. It builds a modifier from the inner
 * padding with PaddingKt.e and passes it, the state and two remembered callbacks to
 * ChangeMetroProgressContent. The first callback is a MetroSelectionListener that turns a selected
 * metro id into an intent on the view model. The second is a DispatchingCallable over the same
 * view model. Each is rebuilt only when the view model instance changes.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package com.cytadex.feature.settings.metro.progress

import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.braze.bridge.DispatchingCallable
import functions.TriFunction

class MetroProgressScaffoldContent(
    @JvmField val state: ChangeMetroProgressState,
    @JvmField val viewModel: ChangeMetroProgressViewModel
) : TriFunction {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val innerPadding = p1 as PaddingValues
        val composer = p2 as Composer
        var changed = p3 as Int
        // If the caller's flags say nothing about innerPadding, the composer compares it itself,
        // adding 4 when it changed and 2 when not, before the skip check.
        if ((changed and 6) == 0) {
            changed = changed or if (composer.changed(innerPadding)) 4 else 2
        }
        if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
            val modifier = PaddingKt.e(Modifier, innerPadding)
            val viewModel = this.viewModel
            val selectionChanged = composer.changedInstance(viewModel)
            var onMetroSelected = composer.rememberedValue()
            val empty = Composer.Empty
            if (selectionChanged || onMetroSelected === empty) {
                onMetroSelected = MetroSelectionListener(viewModel)
                composer.updateRememberedValue(onMetroSelected)
            }
            @Suppress("UNCHECKED_CAST")
            val onMetroSelectedFunction = onMetroSelected as Function1<Any?, Any?>
            // Each remembered callback checks viewModel again because each reads its own
            // remembered slot.
            val callbackChanged = composer.changedInstance(viewModel)
            var viewModelCallback = composer.rememberedValue()
            if (callbackChanged || viewModelCallback === empty) {
                viewModelCallback = DispatchingCallable(viewModel, 12)
                composer.updateRememberedValue(viewModelCallback)
            }
            @Suppress("UNCHECKED_CAST")
            val viewModelCallbackFunction = viewModelCallback as Function0<Any?>
            ChangeMetroProgressContent(modifier, state, onMetroSelectedFunction, viewModelCallbackFunction, composer, 0, 0)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
