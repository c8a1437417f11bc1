package app.dialog

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.button.ButtonColors

/** The receiver of an alert dialog's slots, with the dialog's buttons. */
object AlertDialogScope {
    /** A dialog button showing content that runs onConfirm. */
    @Composable
    fun confirmButton(onConfirm: () -> Unit, modifier: Modifier = Modifier, content: @Composable RowScope.() -> Unit) =
        TextButton(onClick = onConfirm, modifier = modifier, content = content)

    /** The positive button: OK. */
    @Composable
    fun PositiveButton(onClick: () -> Unit, modifier: Modifier = Modifier) =
        confirmButton(onClick, modifier) { Text(stringResource(android.R.string.ok)) }

    /** The negative button: Cancel, in the given colours or the text button's own. */
    @Composable
    fun AlertDialogButtons(onClick: () -> Unit, modifier: Modifier, colors: ButtonColors?) = TextButton(
        onClick = onClick,
        modifier = modifier,
        colors = colors?.materialColors ?: ButtonDefaults.textButtonColors(),
    ) { Text(stringResource(android.R.string.cancel)) }
}

/** A slot of the alert dialog: composed in the dialog's scope with the padding that the slot gets. */
typealias AlertDialogSlot = @Composable AlertDialogScope.(PaddingValues) -> Unit

/**
 * The app's alert dialog: a title, content and a confirm button, with an optional dismiss button
 * beside it. A tap outside or back calls onDismissRequest.
 */
@Composable
fun CytadexAlertDialog(
    onDismissRequest: () -> Unit,
    title: AlertDialogSlot,
    content: AlertDialogSlot,
    confirmButton: AlertDialogSlot,
    dismissButton: AlertDialogSlot? = null,
) {
    val padding = PaddingValues(0.dp)
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = { confirmButton.invoke(AlertDialogScope, padding) },
        dismissButton = dismissButton?.let { slot -> { slot.invoke(AlertDialogScope, padding) } },
        title = { title.invoke(AlertDialogScope, padding) },
        text = { content.invoke(AlertDialogScope, padding) },
    )
}
