/*
 * Hosts the Compose progress screen for a metro change; other code starts it through
 * IntentFactory, which packs a ChangeMetroProgressIntent into the launching Intent.
 */
package com.cytadex.feature.settings.metro.progress

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.cytadex.core.components.CytadexComponentActivity

class ChangeMetroProgressActivity : CytadexComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCytadexContent { ChangeMetroProgressScreen() }
    }


    /**
     * With CLEAR_TOP plus SINGLE_TOP, an instance already on top of the task is reused instead of
     * stacked again, and any activities above an existing instance are cleared; the request
     * travels as a Parcelable extra under the key "intent".
     */
    object IntentFactory {
        @JvmStatic
        fun createIntent(
            context: Context,
            intent: ChangeMetroProgressIntent,
        ): Intent =
            Intent(context, ChangeMetroProgressActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("intent", intent)
    }
}
