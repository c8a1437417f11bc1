package com.cytadex.app.home.dashboard.suggestions.itinerary

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Observer
import androidx.lifecycle.MediatorLiveData
import app.braze.bridge.ObjectSwitchInvoker
import kotlin.jvm.internal.FunctionAdapter

class ItineraryRouteSuggestionViewModel(application: Application) : AndroidViewModel(application) {
    val defaultCardLazy = lazy(com.braze.ui.inappmessage.listeners.a_2(5))
    val stateLazy = lazy(ObjectSwitchInvoker(this, 9))
    /**
     * Reading the value here forces the lazy to initialize during construction.
     */
    val state: MediatorLiveData<*> = stateLazy.value as MediatorLiveData<*>

    /** Adapts an [ItineraryCallbackFunction] to a LiveData [Observer]. */
    class FunctionObserverAdapter(private val function: ItineraryCallbackFunction) : Observer<Any?>, FunctionAdapter {

        override val functionDelegate: Function<*>
            get() = function

        override fun onChanged(value: Any?) {
            function.invoke(value)
        }

        // Equality follows the wrapped function, so two adapters around the same function compare
        // equal as observers.
        override fun equals(other: Any?): Boolean {
            if (other is Observer<*> && other is FunctionAdapter) {
                return function == other.functionDelegate
            }
            return false
        }

        // Kept consistent with equals by hashing the same function.
        override fun hashCode(): Int {
            return function.hashCode()
        }
    }
}
