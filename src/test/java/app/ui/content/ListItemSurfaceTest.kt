/*
 * Checks which content colour ListItemSurface gives its headline slot under the app theme.
 * headlineColor composes one surface in a Robolectric ComponentActivity and uses captured vars to
 * read back three colours: the LocalContentColor the headline lambda sees, and the theme's
 * onSurface and onPrimary. The test calls it twice. With no container colour the headline must get
 * onSurface, and with the primary colour as container it must get onPrimary.
 */
package app.ui.content

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.ThemeFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ListItemSurfaceTest {

    /** The content colour that the headline sees, with the theme's onSurface and onPrimary. */
    private fun headlineColor(onPrimaryContainer: Boolean): Triple<Color, Color, Color> {
        // Every var starts as Color.Unspecified and is set only inside the composition, so a
        // headline that never composes is reported as Unspecified.
        var seen = Color.Unspecified
        var onSurface = Color.Unspecified
        var onPrimary = Color.Unspecified
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).create()
        controller.get().setContent {
            ThemeFactory(cytadexThemeSpec = ThemeFactory.defaultSpec, isPremium = false) {
                onSurface = MaterialTheme.colorScheme.onSurface
                onPrimary = MaterialTheme.colorScheme.onPrimary
                // Color.Unspecified stands for "no container given", and primary is the container
                // whose matching content colour the test expects.
                val containerColor = if (onPrimaryContainer) MaterialTheme.colorScheme.primary else Color.Unspecified
                ListItemSurface(
                    modifier = Modifier,
                    leadingContent = {},
                    overlineContent = {},
                    headlineContent = { seen = LocalContentColor.current },
                    supportingContent = {},
                    trailingContent = {},
                    minHeight = 56.dp,
                    padding = PaddingValues(16.dp),
                    contentSpacing = 4.dp,
                    containerColor = containerColor,
                    leadingContentEndPadding = 16.dp,
                    trailingContentStartPadding = 16.dp,
                )
            }
        }
        // The vars are read only after the activity is made visible and the main looper has run
        // its pending work, so the composition has filled them in.
        controller.start().resume().visible()
        shadowOf(Looper.getMainLooper()).idle()
        return Triple(seen, onSurface, onPrimary)
    }

    @Test
    fun contentColourIsTheThemesOnSurfaceWithoutAContainerAndMatchesAGivenContainer() {
        // The first element is the headline's colour, and the underscore skips the onPrimary that
        // this case does not use.
        val (unspecified, onSurface, _) = headlineColor(onPrimaryContainer = false)
        assertEquals(onSurface, unspecified)
        val (onPrimaryContainer, _, onPrimary) = headlineColor(onPrimaryContainer = true)
        assertEquals(onPrimary, onPrimaryContainer)
    }
}
