/*
 * Replays a HistoryTripPlanScreen call when Compose restarts it. It forwards the view model,
 * search parameters, map controller, callbacks and modifier captured at construction.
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

public final class HistoryTripPlanScreenLambda
  implements Function2 {
  public final HistoryTripPlanViewModel viewModel;
  public final RideHailing searchParams;
  public final TaxiLaunchParams mapController;
  public final Function1 onUiEvent;
  public final Function3 callback;
  public final Modifier modifier;

  /**
   * The final int is accepted but not kept, so none of the original call's flags reach invoke.
   */
  public HistoryTripPlanScreenLambda(HistoryTripPlanViewModel historyTripPlanViewModel, RideHailing tripPlanSearchParams, TaxiLaunchParams itineraryMapController, Function1 function1, Function3 screenCallback, Modifier modifier, int i) {
    viewModel = historyTripPlanViewModel;
    searchParams = tripPlanSearchParams;
    mapController = itineraryMapController;
    onUiEvent = function1;
    callback = screenCallback;
    this.modifier = modifier;
  }

  @Override
  public final Object invoke(Object p0, Object p1) {
    // p0 must be a Composer and p1 an Integer, or the casts throw.
    Composer composer = (Composer) p0;
    ((Integer) p1).getClass();
    // Always updateChangedFlags(1), so every replay passes HistoryTripPlanScreen the same flags,
    // whatever the first call used.
    int changed = RecomposeScopeImplKt.updateChangedFlags(1);
    HistoryTripPlanComposables.HistoryTripPlanScreen(viewModel, searchParams, mapController, onUiEvent, callback, modifier, composer, changed);
    return Unit.INSTANCE;
  }
}
