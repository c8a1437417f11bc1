package com.cytadex.payment.contacts

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Observer that passes every value to [function]. Two such observers are equal when they wrap
 * equal functions.
 */
class LiveDataFunctionObserver(
    val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    override fun equals(other: Any?): Boolean {
        // Accepts any observer that also exposes a function delegate, so wrappers of the same
        // function compare equal whatever their class.
        if (other !is Observer<*> ||
            other !is FunctionAdapter) {
            return false
        }

        return function == other.getFunctionDelegate()
    }

    /**
     * Hashes the function alone, consistent with equals.
     */
    override fun hashCode(): Int {
        return function.hashCode()
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }
}
