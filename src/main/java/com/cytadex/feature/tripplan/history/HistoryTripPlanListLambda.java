/*
 * Replays a HistoryTripPlanResults call when Compose restarts it. The constructor captures every
 * argument of the original call, including its changed flags, and invoke forwards them along with
 * the composer it receives.
 */
package com.cytadex.feature.tripplan.history;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function3;

import com.cytadex.feature.tripplan.model.TripPlanActionData.RideHailing;
import com.cytadex.feature.tripplan.model.TripPlanState2.TripPlanResults;

import taxi.TaxiLaunchParams;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class HistoryTripPlanListLambda
  implements Function2 {
  public final TripPlanResults results;
  public final RideHailing searchParams;
  public final TaxiLaunchParams mapController;
  public final Function1 onUiEvent;
  public final Function3 callback;
  public final Modifier modifier;
  public final LazyListState state;
  public final float offset;
  /**
   * Changed flags of the original call. Invoke ORs in 1 and converts the result with
   * updateChangedFlags, so flags of 4 become 5 before conversion.
   */
  public final int changed;

  public HistoryTripPlanListLambda(TripPlanResults tripPlanResults, RideHailing tripPlanSearchParams, TaxiLaunchParams itineraryMapController, Function1 function1, Function3 screenCallback, Modifier modifier, LazyListState lazyListState, float f, int i) {
    results = tripPlanResults;
    searchParams = tripPlanSearchParams;
    mapController = itineraryMapController;
    onUiEvent = function1;
    callback = screenCallback;
    this.modifier = modifier;
    state = lazyListState;
    offset = f;
    changed = i;
  }

  /**
   * p1 must be an Integer; the cast throws otherwise, though its value is never used.
   */
  @Override
  public final Object invoke(Object p0, Object p1) {
    Composer composer = (Composer) p0;
    ((Integer) p1).getClass();
    int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
    // The trailing 0 goes to the callee as its last argument on every call, whatever values were
    // captured.
    HistoryTripPlanComposables.HistoryTripPlanResults(results, searchParams, mapController, onUiEvent, callback, modifier, state, offset, composer, flags, 0);
    return Unit.INSTANCE;
  }
}
