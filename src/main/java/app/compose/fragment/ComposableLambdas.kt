/*
 * Creates a shared composable lambda instance from y1_2(10), which ComposeFragment renders.
 */
package app.compose.fragment

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import com.google.maps.android.compose.y1_2

val composableLambda = composableLambdaInstance(761813765, false,
    y1_2(10)
)
