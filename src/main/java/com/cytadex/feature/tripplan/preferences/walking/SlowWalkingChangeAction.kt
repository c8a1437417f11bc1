package com.cytadex.feature.tripplan.preferences.walking

import android.content.Context
import android.widget.Toast
import com.cytadex.feature.tripplan.TripPlanStrings
import com.cytadex.feature.tripplan.preferences.walking.WalkingPreferencesUiEvent.SetSlowWalking

class SlowWalkingChangeAction(
    initialSlowWalkingState: Boolean,
    private val onUiEvent: (WalkingPreferencesUiEvent) -> Unit,
    private val context: Context
) : () -> Unit {

    private val slowWalkingStateAfterChange = !initialSlowWalkingState

    override fun invoke() {
        onUiEvent(SetSlowWalking(slowWalkingStateAfterChange))
        val toastMessageRes =
            if (slowWalkingStateAfterChange) {
                TripPlanStrings.walk_options_success_message
            } else TripPlanStrings.walk_options_removed_option_message
        Toast.makeText(context, toastMessageRes, Toast.LENGTH_SHORT).show()
    }
}
