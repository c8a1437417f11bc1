/*
 * Toggles slow walking by sending a SetSlowWalking event with the opposite of the state it was
 * built with, then showing a toast chosen by the new value.
 */
package com.cytadex.feature.tripplan.preferences.walking

import com.sanjuan.redtulum.R
import android.content.Context
import android.widget.Toast
import com.cytadex.feature.tripplan.preferences.walking.WalkingPreferencesUiEvent.SetSlowWalking

class SlowWalkingChangeAction(
    initialSlowWalkingState: Boolean,
    private val onUiEvent: (WalkingPreferencesUiEvent) -> Unit,
    private val context: Context
) : () -> Unit {

    /**
     * This is fixed at construction, so the action must be rebuilt whenever the state changes;
     * reusing it would send the same value again.
     */
    private val slowWalkingStateAfterChange = !initialSlowWalkingState

    override fun invoke() {
        onUiEvent(SetSlowWalking(slowWalkingStateAfterChange))
        val toastMessageRes =
            if (slowWalkingStateAfterChange) {
                R.string.walk_options_success_message
            } else R.string.walk_options_removed_option_message
        Toast.makeText(context, toastMessageRes, Toast.LENGTH_SHORT).show()
    }
}
