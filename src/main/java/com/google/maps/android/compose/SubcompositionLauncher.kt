/*
 * Starts the map's subcomposition when handed a MapView, but only while no job is stored. invoke
 * reads the current content lambda from contentState. It passes scope, the UNDISPATCHED start and
 * a SubcompositionBlock over the view, holder, parent composition and factory to g_2.e, and stores
 * the result in subcompositionJob.
 */
package com.google.maps.android.compose

import com.google.android.gms.maps.MapView
import kotlinx.coroutines.CoroutineStart

class SubcompositionLauncher(
    val scope: kotlinx.coroutines.CoroutineScope, 
    val mapContent: MapContentFactory, 
    val parentComposition: androidx.compose.runtime.o_2, 
    val contentHolder: MapState, 
    val subcompositionJob: androidx.compose.runtime.MutableState, 
    val contentState: androidx.compose.runtime.MutableState) : Function1<MapView, Unit> {        
    override fun invoke(mapView: MapView) {
        // Starts the subcomposition only once; the running job is kept in subcompositionJob.
        if ((subcompositionJob.value as kotlinx.coroutines.k1_2?) == null) {
            // UNDISPATCHED runs the block on the current thread until its first suspension point.
            val start = CoroutineStart.UNDISPATCHED
            // The lambda captured is the value at this moment and may be null.
            val contentFunc = contentState.value as Function2<androidx.compose.runtime.Composer, Int, Unit>?
            val contentHolder = contentHolder
            val mapContent = mapContent
            val parentComposition = parentComposition
            subcompositionJob.value = kotlinx.coroutines.g_2.e(
                scope, 
                null, 
                start,
                SubcompositionBlock(mapView, contentHolder, parentComposition, mapContent, contentFunc),
                1
            )
        }
    }
}
