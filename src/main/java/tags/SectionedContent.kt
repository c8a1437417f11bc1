package tags

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import app.theme.LocalAppTypography
import app.theme.toTextColor

/**
 * A scrollable layout component that arranges optional sections in a column.
 *
 * The layout consists of (from top to bottom):
 * 1. Upper block, horizontally centered: header, leading and center sections
 * 2. Lower block, pushed to the bottom when present: trailing and footer sections
 *
 * @param modifier Modifier for styling and customizing the layout container
 * @param padding Padding values for the content within the main container
 * @param header Optional header content displayed at the top
 * @param leading Optional content displayed below the header, styled as emphasized text
 * @param center Optional content displayed below the leading section, styled as secondary text
 * @param trailing Optional content displayed in the lower block
 * @param footer Optional footer content displayed at the bottom
 */
@Composable
internal fun SectionedColumn(
    modifier: Modifier = Modifier,
    padding: PaddingValues = SectionedColumnDefaults.ContentPadding,
    header: (@Composable SectionedColumnScope.() -> Unit)?,
    leading: (@Composable SectionedColumnScope.() -> Unit)?,
    center: (@Composable SectionedColumnScope.() -> Unit)? = null,
    trailing: (@Composable SectionedColumnScope.() -> Unit)? = null,
    footer: (@Composable SectionedColumnScope.() -> Unit)? = null,
) {
    // Remembered so the scroll position survives recomposition.
    val scrollState = rememberScrollState()
    Column(
        modifier
            .fillMaxSize()
            .padding(padding)
            .verticalScroll(scrollState),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Column(
            Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(bottom = 8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Every slot is invoked with SectionedColumnScope as receiver, so slot content can
            // call its button helpers.
            header?.invoke(SectionedColumnScope)

            // The 24dp gap is added only when a header is followed by at least one text section,
            // so a lone header leaves no trailing space.
            if (header != null && (leading != null || center != null)) {
                Spacer(Modifier.height(24.dp))
            }

            if (leading != null) {
                // Leading content inherits onSurface color and centered b1Emphasis text unless it
                // sets its own.
                ProvideContentStyle(
                    MaterialTheme.colorScheme.onSurface,
                    LocalAppTypography.current.b1Emphasis.copy(textAlign = TextAlign.Center),
                ) {
                    leading(SectionedColumnScope)
                }
            }

            // The 16dp gap appears only between leading and center; if either is absent, no gap is
            // left.
            if (leading != null && center != null) {
                Spacer(Modifier.height(16.dp))
            }

            if (center != null) {
                // Center content uses onSurface run through toTextColor, with centered b2Regular
                // text.
                ProvideContentStyle(
                    MaterialTheme.colorScheme.onSurface.toTextColor(),
                    LocalAppTypography.current.b2Regular.copy(textAlign = TextAlign.Center),
                ) {
                    center(SectionedColumnScope)
                }
            }

            // Pushes the lower block to the bottom
            if (trailing != null || footer != null) {
                Spacer(Modifier.weight(1f))
            }
        }

        Column {
            trailing?.invoke(SectionedColumnScope)

            // The 8dp gap is added only when both trailing and footer are present.
            if (footer != null && trailing != null) {
                Spacer(Modifier.height(8.dp))
            }

            footer?.invoke(SectionedColumnScope)
        }
    }
}
