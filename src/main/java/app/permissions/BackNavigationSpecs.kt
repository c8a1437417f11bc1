package app.permissions

import androidx.activity.SystemBarStyle

/**
 * Top-level values, created once when this file's class is initialised and then shared.
 */
object BackNavigationSpecs {
    @JvmField
    val enterSpec: SystemBarStyle = SystemBarStyle.SystemBarStyleFactory.auto()

    @JvmField
    val exitSpec: SystemBarStyle = SystemBarStyle.SystemBarStyleFactory.dark()
}
