package app.tripplan.ui

import android.content.Context
import android.view.View

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

import com.cytadex.feature.tripplan.model.TripPlanResultItem

@Composable
internal fun renderTripPlanAd(
    tripPlanAdItemUiState: TripPlanResultItem.AdResultItem,
    adViewFactory: (Context, Boolean, Any?) -> View,
) {
    // The factory runs only when the view is created, so a later ad source does not reach an
    // existing view. The empty onReset lets Compose reuse the view.
    AndroidView(
        factory = { context ->
            adViewFactory(
                context,
                false,
                tripPlanAdItemUiState.adSource
            )
        },
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp)
            .widthIn(min = 8.dp),
        onReset = {}
    )
}
