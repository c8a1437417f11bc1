package com.cytadex.app.actions.notifications

import android.app.Activity
import android.widget.Button
import android.widget.ProgressBar
import androidx.core.view.isVisible

/**
 * A screen's entry point to a trip notification of the snapshot that [provider] makes. The first
 * commit holds no screen that sets one up from a stop list, so a bound button and its progress stay hidden.
 */
class TripNotificationsEntryPointHelper(
    val activity: Activity,
    val provider: TripNotificationSnapshotProvider<*>,
    val source: String,
) {
    fun bindButton(button: Button, progressBar: ProgressBar) {
        button.isVisible = false
        progressBar.isVisible = false
    }
}
