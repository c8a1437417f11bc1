package app.map.overlay3

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import com.google.maps.android.compose.k1_2
import com.google.maps.android.compose.y1_2
import com.google.maps.android.compose.z1_2

/**
 * Each lambda is built once and kept in a field, so every caller reuses the same instance.
 */
object MapLambdas {
    @JvmField
    val mapContentLambda = composableLambdaInstance(-1818077909, false, y1_2(9))

    @JvmField
    val mapOverlayLambda = composableLambdaInstance(-1489373740, false, z1_2(10))

    @JvmField
    val mapMarkerLambda = composableLambdaInstance(-1043836429, false, k1_2(10, 0.toByte()))
}
