/*
 * Replays the TripRoutes composable on recomposition: it keeps the three locations and the
 * modifier it was built with. Each time Compose invokes it with a composer and an int, it calls
 * TripPlanHistoryComposables.TripRoutes with them.
 */
package com.cytadex.feature.tripplan.history;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.cytadex.data.tripplan.model.TripPlanLocation;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ComposableCallLambda
  implements Function2 {
  public final TripPlanLocation location;
  public final TripPlanLocation target;
  public final TripPlanLocation source;
  public final Modifier modifier;

  /**
   * The trailing int is not stored; invoke uses fixed flags instead.
   */
  public ComposableCallLambda(TripPlanLocation tripPlanLocation, TripPlanLocation tripPlanLocation2, TripPlanLocation tripPlanLocation3, Modifier modifier, int i5) {
    location = tripPlanLocation;
    target = tripPlanLocation2;
    source = tripPlanLocation3;
    this.modifier = modifier;
  }

  @Override
  public final Object invoke(Object p0, Object p1) {
    Composer composer = (Composer) p0;
    ((Integer) p1).getClass();
    // Built from the constant 1 rather than from any captured flags, so every replay passes the
    // same value.
    int flags = RecomposeScopeImplKt.updateChangedFlags(1);
    TripPlanHistoryComposables.TripRoutes(location, target, source, modifier, composer, flags);
    return Unit.INSTANCE;
  }
}
