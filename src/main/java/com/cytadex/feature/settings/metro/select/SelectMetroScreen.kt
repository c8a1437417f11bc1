package com.cytadex.feature.settings.metro.select

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import com.cytadex.feature.settings.metro.MetroSelectionScreen
import com.cytadex.feature.settings.metro.progress.ChangeMetroProgressActivity
import com.cytadex.feature.settings.metro.progress.ChangeMetroProgressIntent
import com.sanjuan.redtulum.R

/** Lists the metro areas for a user with none yet; the picked one goes back to the screen that asked for it. */
@Composable
fun SelectMetroScreenComposable() {
    val activity = LocalActivity.current
    MetroSelectionScreen(hintResId = R.string.select_metro_title) { _, selected ->
        activity?.run {
            // A screen that asked for a metro (the user creation failure screen) gets it back.
            if (callingActivity != null) setResult(Activity.RESULT_OK, Intent().putExtra("metroId", selected.id))
            else startActivity(ChangeMetroProgressActivity.IntentFactory.createIntent(this, ChangeMetroProgressIntent(selected.id)))
            finish()
        }
    }
}
