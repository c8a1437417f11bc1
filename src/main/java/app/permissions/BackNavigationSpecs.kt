/*
 * Holds two transparent system bar styles: enterSpec adapts to light or dark mode, exitSpec is
 * dark.
 */
package app.permissions

import android.graphics.Color
import androidx.activity.SystemBarStyle

object BackNavigationSpecs {
    @JvmField
    val enterSpec: SystemBarStyle = SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT)

    @JvmField
    val exitSpec: SystemBarStyle = SystemBarStyle.dark(Color.TRANSPARENT)
}
