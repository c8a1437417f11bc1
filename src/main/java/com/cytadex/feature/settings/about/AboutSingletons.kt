package com.cytadex.feature.settings.about

import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.google.maps.android.compose.f1_2

object AboutSingletons {
    @JvmField
    val lambda1: ComposableLambdaImpl = ComposableLambdaImpl(false, -691112600, f1_2(6))
}
