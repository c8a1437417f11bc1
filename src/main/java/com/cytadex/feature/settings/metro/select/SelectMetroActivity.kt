/*
 * Hilt-injected activity that sets the back-navigation exit spec as its status bar style and shows
 * the metro selection screen as its Compose content.
 */
package com.cytadex.feature.settings.metro.select

import android.os.Bundle
import androidx.activity.SystemBarStyle
import dagger.hilt.android.AndroidEntryPoint
import app.permissions.BackNavigationSpecs

@AndroidEntryPoint
class SelectMetroActivity : Hilt_SelectMetroActivity() {

    override val statusBarStyle: SystemBarStyle = BackNavigationSpecs.exitSpec

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCytadexContent { SelectMetroScreenComposable() }
    }
}
