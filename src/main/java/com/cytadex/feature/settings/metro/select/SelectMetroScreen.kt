package com.cytadex.feature.settings.metro.select

import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import com.cytadex.feature.settings.metro.MetroSelectionScreen
import com.cytadex.feature.settings.metro.progress.ChangeMetroProgressActivity
import com.cytadex.feature.settings.metro.progress.ChangeMetroProgressIntent
import com.sanjuan.redtulum.R

/** Lists the metro areas for a user with none yet; picking one starts the user there. */
@Composable
fun SelectMetroScreenComposable() {
    val activity = LocalActivity.current
    MetroSelectionScreen(hintResId = R.string.select_metro_title) { _, selected ->
        activity?.run {
            startActivity(ChangeMetroProgressActivity.IntentFactory.createIntent(this, ChangeMetroProgressIntent(selected.id)))
            finish()
        }
    }
}
