/*
 * Receives padding, a Composer and change flags, and lays out SectionedContent. The top bar, empty
 * state and bottom bar are fixed lambdas from SmsTicketsComposables. The content slot is built
 * from the selection state and the two callbacks, and the error slot from the context and UI
 * state.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package com.cytadex.feature.ticketing.sms

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.a_2
import app.ui.button.CytadexButtonLambda
import com.cytadex.feature.settings.metro.MetroSettingsContentLambda
import functiontypes.Function3
import tags.SectionedContent

class SmsTicketsScreenContent(
    val context: Context,
    val state: MutableState<*>,
    val uiState: SmsTicketsUiState,
    val onDismiss: () -> Unit,
    val onSelected: Function1<*, *>,
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val paddingValues = p1 as PaddingValues
        val composer = p2 as Composer
        var changed = p3 as Int
        // Marks whether the padding values changed since the last composition
        if ((changed and 6) == 0) {
            changed = changed or if (composer.changed(paddingValues)) 4 else 2
        }
        // This check tests bits 0, 1 and 4. For example, 0x12 (padding unchanged) masks to 18, so
        // the body may be skipped, while 0x14 (padding changed) masks to 16, so it recomposes.
        if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
            val content = a_2.b(1673004558, MetroSettingsContentLambda(state, onSelected, onDismiss, 1), composer)
            val errorState = a_2.b(1502165101, CytadexButtonLambda(2, context, uiState), composer)
            // The shift moves the padding flags from bits 1-3 into bits 4-6, the slot of
            // SectionedContent's second parameter, so a padding-changed value of 4 becomes 0x20.
            SectionedContent(
                modifier = null,
                paddingValues = paddingValues,
                topBar = SmsTicketsComposables.topBar,
                emptyState = SmsTicketsComposables.emptyState,
                bottomBar = SmsTicketsComposables.bottomBar,
                content = content,
                errorState = errorState,
                composer = composer,
                changed = (changed shl 3) and 0x70 or 0x1b6d80,
                defaults = 1,
            )
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
