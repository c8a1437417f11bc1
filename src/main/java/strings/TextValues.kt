package strings

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import text.TextValue

/** The text to show for [text]: given text as it is, a string resource in the current locale. */
@Composable
fun resolveText(text: TextValue): String =
    when (text) {
        is TextValue.Text -> text.text
        is TextValue.Resource -> stringResource(text.res)
        is TextValue.Formatted -> stringResource(text.res, *text.args.toTypedArray())
    }
