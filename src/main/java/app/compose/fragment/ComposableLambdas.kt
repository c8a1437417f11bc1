package app.compose.fragment

import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.google.maps.android.compose.y1_2

/**
 * The single shared instance that ComposeFragment hands to createComposeView.
 */
val composableLambda = ComposableLambdaImpl(false, 761813765,
    y1_2(10)
)
