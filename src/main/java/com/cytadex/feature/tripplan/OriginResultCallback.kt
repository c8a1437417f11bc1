/*
 * Passes an origin search result to the view model; if the bridge parses no location from it, the
 * origin stays unchanged.
 */
package com.cytadex.feature.tripplan

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

class OriginResultCallback(
    private val activity: TripPlanActivity
) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        activity.tripPlanBridge.parseSearchResult(result)?.let {
            activity.viewModel.setOrigin(it)
        }
    }
}
