package com.cytadex.feature.accessibility

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import com.google.maps.android.compose.d0_2
import com.google.maps.android.compose.l1_2
import com.google.maps.android.compose.m1_2

/** Shared composable lambda instances. */
object AccessibilityComposables2 {
    @JvmField
    val `mapCameraLambda` = composableLambdaInstance(192955067, false, d0_2(5, 0.toByte()))
    @JvmField
    val `mapMarkerLambda` = composableLambdaInstance(-616904091, false, l1_2(5))
    @JvmField
    val `mapLayerLambda` = composableLambdaInstance(-253437593, false, m1_2(3))
    @JvmField
    val `notifyDriverLambda` = composableLambdaInstance(496532803, false, SectionContentLambda(0))
    @JvmField
    val `sectionHeaderLambda` = composableLambdaInstance(-717873908, false, AccessibilityHeaderLambda(0))
    @JvmField
    val `personalPreferenceLambda` = composableLambdaInstance(1482675535, false, AccessibilityContentLambda(0))
    @JvmField
    val `walkSlowLambda` = composableLambdaInstance(-1082279621, false, AccessibilityComposableLambda(0))
}
