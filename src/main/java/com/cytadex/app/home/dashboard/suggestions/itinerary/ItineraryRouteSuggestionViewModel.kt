package com.cytadex.app.home.dashboard.suggestions.itinerary

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import app.braze.bridge.ObjectSwitchInvoker
import config.AppConfiguration
import com.cytadex.app.accessibility.AccessibilityConfiguration
import com.cytadex.app.useraccount.manager.UserAccountManager
import com.cytadex.extension.appDataManager
import com.cytadex.extension.requestContext
import com.cytadex.transit.LocationDescriptor
import com.cytadex.tripplanner.TripPlannerRouteSequence
import com.cytadex.tripplanner.TripPlannerTime
import itineraries.ItineraryLoadTask
import app.base.MetroContext
import app.tripplanner.codec.PickerSelection
import resource.Resource
import app.startup.StartupConfig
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

/**
 * Reports through state rather than throwing: any exception from loading the data parts or running
 * the task becomes an error Resource.
 */
suspend fun ItineraryRouteSuggestionViewModel.getItinerary(origin: LocationDescriptor, destination: LocationDescriptor, intermediateRoute: TripPlannerRouteSequence?) {
    runCatching {
        val context = getApplication<Application>()
        val appDataManager = context.appDataManager
        // Each loadDataPartOrThrow throws if its part is unavailable, which skips the task and
        // lands in onFailure.
        val config = appDataManager.loadDataPartOrThrow("TRIP_PLANNER_CONFIGURATION") as PickerSelection
        val accessibilityConfig = appDataManager.loadDataPartOrThrow("ACCESSIBILITY_CONFIGURATION") as AccessibilityConfiguration
        val userAccountManager = appDataManager.loadDataPartOrThrow("USER_ACCOUNT") as UserAccountManager
        val userAccount = userAccountManager.userAccount
        val favoriteRoutes = userAccount.userFavoriteRoutes
        // An empty favorites list is sent as null, not as an empty list of route ids.
        ItineraryLoadTask(context.requestContext, MetroContext.get(context), AppConfiguration.get(context), TripPlannerTime.now(),
                config.routeType, config.transitTypes, config.personalPrefs, accessibilityConfig.personalPrefs,
                origin, destination, intermediateRoute,
                if (favoriteRoutes.isEmpty()) null else favoriteRoutes.map { fr -> fr.routeId }, StartupConfig.getInstance().algorithmType).execute()
    }.onSuccess {
        state.value.value = Resource(it.itinerary)
    }.onFailure {
        // The failure is wrapped as the cause of a new Exception.
        state.value.value = Resource(Exception(it))
    }
}
