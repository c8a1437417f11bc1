/*
 * Replays a TripPlanHistoryScreen call on recomposition. It keeps the event callback, three
 * locations, time, request parameters and modifier from the first call.
 */
package com.cytadex.feature.tripplan.history;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.cytadex.data.tripplan.model.TripPlanLocation;
import com.cytadex.data.tripplan.model.TripPlanRequestParams;
import com.cytadex.data.tripplan.model.TripPlanTime;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class TripPlanTimeComposableLambda
  implements Function2 {
  public final Function1 onEvent;
  public final TripPlanLocation location;
  public final TripPlanLocation target;
  public final TripPlanLocation source;
  public final TripPlanTime time;
  public final TripPlanRequestParams params;
  public final Modifier modifier;
  /**
   * Original changed flags; invoke ORs in 1 first, turning 0 into 1 before updateChangedFlags.
   */
  public final int changed;

  /**
   * The destination argument is stored in target and forwarded second of the three locations.
   */
  public TripPlanTimeComposableLambda(Function1 onEvent, TripPlanLocation location, TripPlanLocation destination, TripPlanLocation source, TripPlanTime time, TripPlanRequestParams params, Modifier modifier, int i8) {
    this.onEvent = onEvent;
    this.location = location;
    target = destination;
    this.source = source;
    this.time = time;
    this.params = params;
    this.modifier = modifier;
    changed = i8;
  }

  @Override
  public final Object invoke(Object p0, Object p1) {
    // p0 must be a Composer and p1 an Integer, or the casts throw.
    Composer composer = (Composer) p0;
    ((Integer) p1).getClass();
    int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
    // The arguments keep the order they were captured in; only the flags are recomputed.
    TripPlanHistoryComposables.TripPlanHistoryScreen(onEvent, location, target, source, time, params, modifier, composer, flags);
    return Unit.INSTANCE;
  }
}
