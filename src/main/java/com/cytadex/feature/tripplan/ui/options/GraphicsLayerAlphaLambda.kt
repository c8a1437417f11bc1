package com.cytadex.feature.tripplan.ui.options

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin

/**
 * Graphics layer block: kind 0 hands the state's value to the layer, other kinds use it
 * (or 1 when there is no state) as both scale factors.
 */
class TripPlanCheckboxLambda(state: State<*>?, kind: Int) : Function1<Any?, Any?> {
    /**
     * Kind 0 needs a non-null state and throws without one. Other kinds fall back to a factor of
     * 1.
     */
    @JvmField
    val kind: Int = kind

    @JvmField
    val state: State<*>? = state

    override fun invoke(layer: Any?): Any? {
        val kind = this.kind
        val layerScope = layer as GraphicsLayerScope
        when (kind) {
            0 -> {
                // The state value may be any Number and is narrowed to Float first.
                layerScope.alpha = (this.state!!.value as Number).toFloat()
                return Unit
            }
            else -> {
                val state = this.state
                val scale: Float
                if (state != null) {
                    scale = (state.value as Number).toFloat()
                } else {
                    scale = 1.0f
                }
                // The same factor goes to both scales, so the layer scales evenly.
                layerScope.scaleX = scale
                layerScope.scaleY = scale
                layerScope.transformOrigin = TransformOrigin.Center
                return Unit
            }
        }
    }
}
