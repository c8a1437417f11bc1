package com.cytadex.feature.settings.metro.progress

import androidx.compose.runtime.internal.ComposableLambdaImpl

import com.google.maps.android.compose.k1_2

public object ChangeMetroProgressLambdas {
    @JvmField
    public val composableContent: ComposableLambdaImpl =
        ComposableLambdaImpl(false, -1968842417, k1_2(7, 0.toByte()))
}
