package app.map.overlay3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import com.cytadex.feature.tripplan.ui.options.DestinationIcon
import com.cytadex.feature.tripplan.ui.options.OriginIcon
import com.cytadex.feature.tripplan.ui.options.StopLocationIcon

/**
 * Each lambda is built once and kept in a field, so every caller reuses the same instance: the
 * start, end and center markers' icons.
 */
object MapLambdas {
    @JvmField
    val mapContentLambda: ComposableLambda = composableLambdaInstance(-1818077909, false, @Composable { OriginIcon() })

    @JvmField
    val mapOverlayLambda: ComposableLambda = composableLambdaInstance(-1489373740, false, @Composable { DestinationIcon() })

    @JvmField
    val mapMarkerLambda: ComposableLambda = composableLambdaInstance(-1043836429, false, @Composable { StopLocationIcon() })
}
