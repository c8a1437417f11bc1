package com.cytadex.feature.settings.metro.progress

import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.google.maps.android.compose.f1_2
import com.google.maps.android.compose.l1_2
import com.google.maps.android.compose.m1_2

/**
 * Each lambda is created once in this object, so every composition gets the same instance rather
 * than a new one.
 */
object MetroProgressComposables {
    val loadingContent = ComposableLambdaImpl(
        false,
        -959760074,
        l1_2(6),
    )
    val stepContent = ComposableLambdaImpl(
        false,
        -1942753451,
        m1_2(4),
    )
    val completedContent = ComposableLambdaImpl(
        false,
        1369220468,
        f1_2(7),
    )
}
