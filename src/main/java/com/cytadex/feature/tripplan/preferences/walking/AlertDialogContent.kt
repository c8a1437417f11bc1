/*
 * Builds the body slot for an alert dialog, picking how to render an untyped content value from an
 * integer kind.
 */
package com.cytadex.feature.tripplan.preferences.walking

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics
import com.cytadex.data.taxiconfig.model.TaxiInfo
import app.dialog.AlertDialogScope

internal fun AlertDialogContent(
    content: Any,
    contentKind: Int,
): @Composable AlertDialogScope.(PaddingValues) -> Unit = { paddingValues ->
    when (contentKind) {
        // Kind 0 casts content to String and clears its semantics, hiding the text from
        // accessibility services; any other kind casts it to TaxiInfo, so a kind that does not
        // match the content throws ClassCastException.
        0 -> Text(
            text = content as String,
            modifier = Modifier.padding(paddingValues).clearAndSetSemantics { }
        )

        else -> Text(
            text = (content as TaxiInfo).text,
            modifier = Modifier.padding(paddingValues)
        )
    }
}
