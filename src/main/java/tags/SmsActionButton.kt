/*
 * Provides full-width button helpers inside the stateless object that SectionedColumn passes as
 * receiver to every section lambda, so section content can call them directly. Both helpers apply
 * fillMaxWidth first and then the caller's modifier, forwarding click and colors unchanged; the
 * second defaults to secondary colors.
 */
package tags

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import app.ui.button.Button
import app.ui.button.ButtonColors
import app.ui.button.SecondaryButton
import app.ui.button.primaryButtonColors
import app.ui.button.secondaryButtonColors

import com.cytadex.feature.ticketing.sms.SmsTicketsComposables

object SectionedColumnScope {

    @Composable
    fun SmsActionButton(
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        colors: ButtonColors = primaryButtonColors(),
    ) {
        // Content is always the shared SMS action content, so callers choose only click, modifier
        // and colors.
        Button(
            onClick = onClick,
            modifier = Modifier.fillMaxWidth().then(modifier),
            colors = colors,
            content = SmsTicketsComposables.actionButtonContent,
        )
    }

    @Composable
    fun ButtonWithContent(
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        colors: ButtonColors = secondaryButtonColors(),
        content: @Composable () -> Unit,
    ) {
        SecondaryButton(
            onClick = onClick,
            modifier = Modifier.fillMaxWidth().then(modifier),
            colors = colors,
            content = content,
        )
    }
}
