/*
 * Forwards an activity result: the activity's tripPlanBridge parses it, and only a non-null
 * location reaches the view model as the intermediate location.
 */
package com.cytadex.feature.tripplan

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

class IntermediateLocationResultCallback(val activity: TripPlanActivity) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        activity.tripPlanBridge.parseSearchResult(result)?.also { location ->
            activity.viewModel.setIntermediateLocation(location)
        }
    }
}
