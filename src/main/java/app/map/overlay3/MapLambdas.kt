package app.map.overlay3

import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.google.maps.android.compose.k1_2
import com.google.maps.android.compose.y1_2
import com.google.maps.android.compose.z1_2

/**
 * Each lambda is built once and kept in a field, so every caller reuses the same instance.
 */
object MapLambdas {
    @JvmField
    val mapContentLambda = ComposableLambdaImpl(false, -1818077909, y1_2(9))

    @JvmField
    val mapOverlayLambda = ComposableLambdaImpl(false, -1489373740, z1_2(10))

    @JvmField
    val mapMarkerLambda = ComposableLambdaImpl(false, -1043836429, k1_2(10, 0.toByte()))
}
