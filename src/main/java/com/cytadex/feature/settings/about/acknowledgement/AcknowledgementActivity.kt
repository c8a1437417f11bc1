/*
 * Hosts the acknowledgements screen in a Hilt-injected activity that uses exitSpec as its status
 * bar style.
 */
package com.cytadex.feature.settings.about.acknowledgement

import android.os.Bundle
import androidx.activity.SystemBarStyle
import dagger.hilt.android.AndroidEntryPoint
import app.permissions.BackNavigationSpecs.exitSpec

@AndroidEntryPoint
class AcknowledgementActivity : Hilt_AcknowledgementActivity() {

    override val statusBarStyle: SystemBarStyle = exitSpec

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState = savedInstanceState)

        // On every creation, including recreation, the content is set to AcknowledgementsRoute.
        setCytadexContent {
            AcknowledgementsRoute()
        }
    }
}
