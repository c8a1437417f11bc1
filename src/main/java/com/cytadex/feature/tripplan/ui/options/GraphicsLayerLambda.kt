/*
 * Acts as a one-argument function: with kind 0 it sets a GraphicsLayerScope's alpha to the
 * provider's number as a Float, and otherwise it returns the provider's value.
 */
package com.cytadex.feature.tripplan.ui.options

class GraphicsLayerLambda(
    @JvmField val kind: Int,
    @JvmField val provider: Function0<*>,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? =
        when (kind) {
            0 -> {
                (p1 as androidx.compose.ui.graphics.GraphicsLayerScope).alpha = (provider.invoke() as Number).toFloat()
                Unit
            }

            else -> provider.invoke()
        }
}
