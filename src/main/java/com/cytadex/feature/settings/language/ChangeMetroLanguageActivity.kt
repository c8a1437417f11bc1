/*
 * Hosts the metro language settings screen: a Hilt-injected activity that applies the exit
 * back-navigation status bar style and shows ChangeMetroLanguageRoute as its content.
 */
package com.cytadex.feature.settings.language

import android.os.Bundle
import androidx.activity.SystemBarStyle
import app.permissions.BackNavigationSpecs
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ChangeMetroLanguageActivity : Hilt_ChangeMetroLanguageActivity() {
    override val statusBarStyle: SystemBarStyle = BackNavigationSpecs.exitSpec

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setCytadexContent {
            ChangeMetroLanguageRoute()
        }
    }
}
