/*
 * Replays a HistoryTripPlanContent call on recomposition. It holds the UI state, search
 * parameters, map controller, event and screen callbacks, and modifier from the original call.
 */
package com.cytadex.feature.tripplan.history;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function3;

import com.cytadex.feature.tripplan.model.TripPlanActionData.RideHailing;

import taxi.TaxiLaunchParams;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class HistoryTripPlanOptionsLambda
  implements Function2 {
  public final HistoryTripPlanState uiState;
  public final RideHailing searchParams;
  public final TaxiLaunchParams mapController;
  public final Function1 onUiEvent;
  public final Function3 callback;
  public final Modifier modifier;
  /**
   * Changed flags of the original call, ORed with 1 in invoke; for example, 6 becomes 7 before
   * updateChangedFlags converts it.
   */
  public final int changed;
  /**
   * Passed to HistoryTripPlanContent as its last argument exactly as captured, unlike changed,
   * which invoke rewrites.
   */
  public final int defaults;

  public HistoryTripPlanOptionsLambda(HistoryTripPlanState historyTripPlanState, RideHailing tripPlanSearchParams, TaxiLaunchParams itineraryMapController, Function1 function1, Function3 screenCallback, Modifier modifier, int i7, int i8) {
    uiState = historyTripPlanState;
    searchParams = tripPlanSearchParams;
    mapController = itineraryMapController;
    onUiEvent = function1;
    callback = screenCallback;
    this.modifier = modifier;
    changed = i7;
    defaults = i8;
  }

  @Override
  public final Object invoke(Object p0, Object p1) {
    // The composer arrives as p0. p1 is only cast to Integer, so a second argument of any other
    // type throws.
    Composer composer = (Composer) p0;
    ((Integer) p1).getClass();
    int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
    HistoryTripPlanComposables.HistoryTripPlanContent(uiState, searchParams, mapController, onUiEvent, callback, modifier, composer, flags, defaults);
    return Unit.INSTANCE;
  }
}
