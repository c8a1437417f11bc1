/*
 * Hosts the about-and-contact screen: it declares its status bar style from the back-navigation
 * exit spec and, on creation, renders AboutAndContactScreen as its content.
 */
package com.cytadex.feature.settings.about

import android.os.Bundle
import androidx.activity.SystemBarStyle
import dagger.hilt.android.AndroidEntryPoint
import app.permissions.BackNavigationSpecs

@AndroidEntryPoint
class AboutAndContactActivity : Hilt_AboutAndContactActivity() {

    override val statusBarStyle: SystemBarStyle = BackNavigationSpecs.exitSpec

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCytadexContent {
            AboutAndContactScreen()
        }
    }
}
