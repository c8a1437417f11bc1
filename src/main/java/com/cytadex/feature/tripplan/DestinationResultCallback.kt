/*
 * Passes a destination search result to the view model; if the bridge parses no location from it,
 * the destination stays unchanged.
 */
package com.cytadex.feature.tripplan

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

class DestinationResultCallback(
    private val activity: TripPlanActivity
) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        activity.tripPlanBridge.parseSearchResult(result)?.let {
            activity.viewModel.setDestination(it)
        }
    }
}
