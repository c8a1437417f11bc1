/*
 * Hosts MetroSelectionScreen under the change-metro title and turns the user's pick into a move to
 * the progress screen.
 */
package com.cytadex.feature.settings.metro.change

import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import com.cytadex.feature.settings.metro.MetroSelectionScreen
import com.cytadex.feature.settings.metro.progress.ChangeMetroProgressActivity
import com.cytadex.feature.settings.metro.progress.ChangeMetroProgressIntent
import com.sanjuan.redtulum.R

/** Lists the metro areas; picking one hands the change over to ChangeMetroProgressActivity. */
@Composable
fun ChangeMetroScreen() {
    val activity = LocalActivity.current
    // Does nothing when no activity hosts the composition. Otherwise only the picked id is passed
    // on, and finish closes this screen.
    MetroSelectionScreen(hintResId = R.string.change_metro_title) { _, selected ->
        activity?.run {
            startActivity(ChangeMetroProgressActivity.IntentFactory.createIntent(this, ChangeMetroProgressIntent(selected.id)))
            finish()
        }
    }
}
