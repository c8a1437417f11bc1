package app.tripplan.ui

import android.content.Context
import android.view.View

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.o0_2
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

import com.cytadex.feature.tripplan.model.TripPlanItemUiState

@Composable
internal fun renderTripPlanAd(
    tripPlanAdItemUiState: TripPlanItemUiState.Ad,
    adViewFactory: (Context, Boolean, Any?) -> View,
) {
    // The factory runs only when the view is created, so later changes to shouldClearPreviousView
    // or pendingIntent do not reach an existing view. The empty onReset lets Compose reuse the
    // view.
    AndroidView(
        factory = { context ->
            adViewFactory(
                context,
                tripPlanAdItemUiState.shouldClearPreviousView,
                tripPlanAdItemUiState.pendingIntent
            )
        },
        modifier = o0_2
            .f(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp),
                8f,
                0f,
                2
            ),
        onReset = {}
    )
}
