package com.cytadex.feature.accessibility

import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.google.maps.android.compose.d0_2
import com.google.maps.android.compose.l1_2
import com.google.maps.android.compose.m1_2

/** Shared composable lambda instances. */
object AccessibilityComposables2 {
    @JvmField
    val `mapCameraLambda` = ComposableLambdaImpl(false, 192955067, d0_2(5, 0.toByte()))
    @JvmField
    val `mapMarkerLambda` = ComposableLambdaImpl(false, -616904091, l1_2(5))
    @JvmField
    val `mapLayerLambda` = ComposableLambdaImpl(false, -253437593, m1_2(3))
    @JvmField
    val `notifyDriverLambda` = ComposableLambdaImpl(false, 496532803, SectionContentLambda(0))
    @JvmField
    val `sectionHeaderLambda` = ComposableLambdaImpl(false, -717873908, AccessibilityHeaderLambda(0))
    @JvmField
    val `personalPreferenceLambda` = ComposableLambdaImpl(false, 1482675535, AccessibilityContentLambda(0))
    @JvmField
    val `walkSlowLambda` = ComposableLambdaImpl(false, -1082279621, AccessibilityComposableLambda(0))
}
