/*
 * Holds three composable lambdas, each built once when the object is first loaded and exposed as a
 * static field through @JvmField, so callers share these instances instead of allocating their
 * own.
 */
package com.cytadex.feature.tripplan.history

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

import com.google.maps.android.compose.f1_2
import com.google.maps.android.compose.m1_2

import lambdas.ContentLambda

object EmptyStateSingletons {
    @JvmField
    val emptyStateLambda: ComposableLambda = composableLambdaInstance(-692292385, false, m1_2(6))

    @JvmField
    val emptyStateActionLambda: ComposableLambda = composableLambdaInstance(-9433172, false, f1_2(9))

    @JvmField
    val emptyStateFooterLambda: ComposableLambda = composableLambdaInstance(-1548605039, false, ContentLambda(7))
}
