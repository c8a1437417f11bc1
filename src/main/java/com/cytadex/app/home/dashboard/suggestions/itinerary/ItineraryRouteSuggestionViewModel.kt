/*
 * Turns a chosen route into an itinerary search result exposed as LiveData. setRoute writes an
 * origin, destination and intermediate-route triple into sourceLiveData, and the mediator state
 * watches that source through FunctionObserverAdapter, which hands each change to an
 * ItineraryCallbackFunction. getItinerary runs an ItineraryLoadTask with settings from the app
 * data manager and posts either the itinerary or the wrapped error to state.
 */
package com.cytadex.app.home.dashboard.suggestions.itinerary

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import config.AppConfiguration
import com.cytadex.data.accessibility.config.AccessibilityConfiguration
import com.cytadex.app.useraccount.manager.UserAccountManager
import com.cytadex.extension.appDataManager
import com.cytadex.extension.getRequestContext
import com.cytadex.itinerary.model.Itinerary
import com.cytadex.transit.LocationDescriptor
import com.cytadex.tripplanner.TripPlannerRouteSequence
import com.cytadex.tripplanner.TripPlannerTime
import itineraries.ItineraryLoadTask
import app.base.MetroContext
import app.tripplanner.codec.PickerSelection
import util.Resource
import app.startup.StartupConfig
import kotlin.jvm.internal.FunctionAdapter

class ItineraryRouteSuggestionViewModel(application: Application) : AndroidViewModel(application) {
    /** The route to search: its origin, destination and intermediate route. */
    val sourceLiveData = lazy { MutableLiveData<Triple<LocationDescriptor, LocationDescriptor, TripPlannerRouteSequence?>>() }
    /** Searches each route that [sourceLiveData] takes, while the state is observed. */
    val stateLazy = lazy {
        MediatorLiveData<Resource<Itinerary>>().apply {
            // MediatorLiveData observes this source only while state has active observers; a route
            // set while nothing observes state is delivered when one attaches, and then only the
            // latest.
            addSource(sourceLiveData.value, FunctionObserverAdapter(ItineraryCallbackFunction(this@ItineraryRouteSuggestionViewModel, 0)))
        }
    }
    /**
     * Reading the lazy here builds the mediator, and with it sourceLiveData, when the view model
     * is constructed.
     */
    val state: MediatorLiveData<Resource<Itinerary>> = stateLazy.value

    /** The outcome of the search of the route last set. */
    val savedState: LiveData<Resource<Itinerary>>
        get() = state

    /** Searches the itinerary from [origin] to [destination]; setting the route again searches again. */
    fun setRoute(origin: LocationDescriptor, destination: LocationDescriptor, intermediateRoute: TripPlannerRouteSequence?) {
        // setValue must run on the main thread, and an equal triple set again is still dispatched
        // as a new change.
        sourceLiveData.value.value = Triple(origin, destination, intermediateRoute)
    }

    /** Adapts an [ItineraryCallbackFunction] to a LiveData [Observer]. */
    class FunctionObserverAdapter(private val function: ItineraryCallbackFunction) : Observer<Any?>, FunctionAdapter {

        override fun getFunctionDelegate(): Function<*> = function

        override fun onChanged(value: Any?) {
            function.invoke(value)
        }

        override fun equals(other: Any?): Boolean {
            // Only another Observer that is also a FunctionAdapter can be equal; a plain Observer
            // returns false.
            if (other is Observer<*> && other is FunctionAdapter) {
                return function == other.getFunctionDelegate()
            }
            return false
        }

        override fun hashCode(): Int {
            // Hashing the delegate keeps hashCode consistent with equals.
            return function.hashCode()
        }
    }
}

/**
 * Any exception from the lookups, the casts or the task is caught by runCatching and reported
 * through state rather than thrown to the caller.
 */
suspend fun ItineraryRouteSuggestionViewModel.getItinerary(origin: LocationDescriptor, destination: LocationDescriptor, intermediateRoute: TripPlannerRouteSequence?) {
    runCatching {
        val context = getApplication<Application>()
        val appDataManager = context.appDataManager
        // Each getPart throws if its part is unavailable, which skips the task and
        // lands in onFailure.
        val config = appDataManager.getPart<Any>("TRIP_PLANNER_CONFIGURATION") as PickerSelection
        val accessibilityConfig = appDataManager.getPart<Any>("ACCESSIBILITY_CONFIGURATION") as AccessibilityConfiguration
        val userAccountManager = appDataManager.getPart<Any>("USER_ACCOUNT") as UserAccountManager
        val userAccount = userAccountManager.userAccount
        val favoriteRoutes = userAccount.userFavoriteRoutes
        // Favorite route ids are passed only when the user has some, with an empty list sent as
        // null.
        ItineraryLoadTask(context.getRequestContext(), MetroContext.get(context), AppConfiguration.get(context), TripPlannerTime.now(),
                config.routeType, config.transportTypes,
                origin, destination, intermediateRoute,
                if (favoriteRoutes.isEmpty()) null else favoriteRoutes.map { fr -> fr.routeId }, StartupConfig.getDefault().algorithmType).execute()
    }.onSuccess {
        // postValue works from any thread; if several posts land before the main thread runs,
        // observers see only the last.
        state.postValue(Resource(it.itinerary))
    }.onFailure {
        // The throwable becomes the cause of a new Exception, so Errors share the same error
        // Resource path.
        state.postValue(Resource(Exception(it)))
    }
}
