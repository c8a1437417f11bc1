@file:JvmName("CytadexShapesLocal")

package app.theme

import androidx.compose.runtime.staticCompositionLocalOf

/** The component styles of the current theme; the button styles fill their unset slots. */
@JvmField
val LocalComponentSpecs = staticCompositionLocalOf { ComponentSpecs() }
