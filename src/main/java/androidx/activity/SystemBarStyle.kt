package androidx.activity

import android.app.UiModeManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color

/**
 * The style state that determines the colors and appearance of the status and navigation bars.
 *
 * - [SystemBarStyleFactory.dark] creates a style with a dark theme.
 * - [SystemBarStyleFactory.auto] creates a style whose theme depends on whether the device is in
 *   night mode or not.
 */
public class SystemBarStyle(
        @JvmField public val lightScrim: Int,
        @JvmField public val darkScrim: Int,
        @JvmField public val nightMode: Int,
        @JvmField public val detectDarkMode: (Resources) -> Boolean
) {

    /** A factory for [SystemBarStyle]. */
    public object SystemBarStyleFactory {
        /**
         * Creates a [SystemBarStyle] that sets the system bars as transparent.
         *
         * Its detectDarkMode method returns false (which corresponds to
         * [Configuration.UI_MODE_NIGHT_NO]) when the device is not in night mode and true
         * (which corresponds to [Configuration.UI_MODE_NIGHT_YES]) otherwise.
         */
        @JvmStatic
        public fun auto(): SystemBarStyle {
            // Masking with UI_MODE_NIGHT_MASK keeps other uiMode bits from affecting the result.
            // Only UI_MODE_NIGHT_YES counts as dark, so an undefined night mode is treated as
            // light. Both scrims are transparent.
            return SystemBarStyle(
                    lightScrim = Color.TRANSPARENT,
                    darkScrim = Color.TRANSPARENT,
                    nightMode = UiModeManager.MODE_NIGHT_AUTO,
                    detectDarkMode = { resources ->
                        (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
                                Configuration.UI_MODE_NIGHT_YES
                    },
            )
        }

        /**
         * Creates a [SystemBarStyle] with a dark theme.
         *
         * Its detectDarkMode method always returns true (which corresponds to
         * [Configuration.UI_MODE_NIGHT_YES]).
         */
        @JvmStatic
        public fun dark(): SystemBarStyle {
            // Ignores the resources, so the style stays dark even when the device is not in night
            // mode. Both scrims are transparent here too.
            return SystemBarStyle(
                    lightScrim = Color.TRANSPARENT,
                    darkScrim = Color.TRANSPARENT,
                    nightMode = UiModeManager.MODE_NIGHT_YES,
                    detectDarkMode = { _ -> true },
            )
        }
    }
}
