/*
 * Checks that premiumColor, called inside the theme, gives the spec's premium colour for premium
 * users and leaves the colour it is called on unchanged for everyone else.
 */
package app.theme

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ThemeFactoryTest {

    /**
     * Composes the theme in a fresh activity and records what Color.Red.premiumColor() resolves
     * to. The variable stays Unspecified if the content never composes.
     */
    private fun premiumColorUnder(isPremium: Boolean): Color {
        var resolved = Color.Unspecified
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).create()
        controller.get().setContent {
            ThemeFactory(cytadexThemeSpec = ThemeFactory.defaultSpec, isPremium = isPremium) {
                resolved = Color.Red.premiumColor()
            }
        }
        // The content composes only after the activity is started, resumed and visible and the
        // main looper is drained, so resolved is read after both steps.
        controller.start().resume().visible()
        shadowOf(Looper.getMainLooper()).idle()
        return resolved
    }

    @Test
    fun premiumColorsReplaceTheGivenColourOnlyForPremiumUsers() {
        assertEquals(ThemeFactory.defaultSpec.lightColorScheme.premium, premiumColorUnder(isPremium = true))
        assertEquals(Color.Red, premiumColorUnder(isPremium = false))
    }
}
