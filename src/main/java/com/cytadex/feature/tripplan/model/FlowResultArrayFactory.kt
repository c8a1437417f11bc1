/*
 * Creates a fresh array of nulls, one slot per given flow.
 */
package com.cytadex.feature.tripplan.model

import kotlinx.coroutines.flow.Flow

class FlowResultArrayFactory(val flows: Array<out Flow<*>>) : () -> Array<Any?> {
    override fun invoke() = arrayOfNulls<Any>(flows.size)
}
