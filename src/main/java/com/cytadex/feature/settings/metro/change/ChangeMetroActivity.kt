package com.cytadex.feature.settings.metro.change

import android.os.Bundle
import com.cytadex.core.components.CytadexComponentActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Activity for changing the user's metro region, hosting the Compose-based [ChangeMetroScreen].
 *
 * @see CytadexComponentActivity
 */
@AndroidEntryPoint
class ChangeMetroActivity : Hilt_ChangeMetroActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The base activity must finish its own setup before any content is set.
        super.onCreate(savedInstanceState)

        setCytadexContent { ChangeMetroScreen() }
    }
}
