/*
 * Replays one of four composable calls on recomposition, picked by variant: 0 for the empty
 * history scaffold, 1 for the trip plan preferences screen, 2 for the map overlay, and any other
 * value for the trip metadata view. The first constructor always makes variant 1 with a view model
 * and a callback. The second takes data, a modifier and any variant. target and data are typed
 * Object so both shapes fit, and invoke casts them back.
 */
package com.cytadex.feature.tripplan.history;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.cytadex.feature.tripplan.model.TransitMetadata;
import com.cytadex.feature.tripplan.model.TripPlanMap;
import com.cytadex.feature.tripplan.preferences.TripPlanPreferencesScreenKt;
import com.cytadex.feature.tripplan.preferences.TripPlanPreferencesViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.map.overlay3.MapContentKt;

import app.tripplan.ui2.TripMetadataKt;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class PreferencesComposableLambda
  implements Function2 {
  public final int variant;
  /**
   * For variant 1, this is the screen's first argument, not recomposition flags; the other
   * variants OR it with 1 before updateChangedFlags.
   */
  public final int changed;
  public final Object target;
  public final Object data;

  /**
   * The last int is dropped.
   */
  public PreferencesComposableLambda(int changed, TripPlanPreferencesViewModel viewModel, Function1 function1, int i) {
    variant = 1;
    this.changed = changed;
    this.target = viewModel;
    this.data = function1;
  }

  @Override
  public final Object invoke(Object p0, Object p1) {
    switch (variant) {
      case 0:
        {
          Function1 data = (Function1) this.data;
          Modifier target = (Modifier) this.target;
          Composer composer = (Composer) p0;
          ((Integer) p1).getClass();
          HistoryTripPlanComposables.EmptyHistoryTripPlanScaffold(data, target, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
          return Unit.INSTANCE;
        }
      case 1:
        {
          // Only the first constructor stores a view model here; a variant 1 built through the
          // second constructor holds a Modifier, and this cast throws.
          TripPlanPreferencesViewModel target = (TripPlanPreferencesViewModel) this.target;
          Function1 data = (Function1) this.data;
          Composer composer = (Composer) p0;
          ((Integer) p1).getClass();
          // Flags come from the constant 1, because changed serves as data in this branch.
          int flags = RecomposeScopeImplKt.updateChangedFlags(1);
          TripPlanPreferencesScreenKt.TripPlanPreferencesScreen(changed, target, data, composer, flags);
          return Unit.INSTANCE;
        }
      case 2:
        {
          TripPlanMap data = (TripPlanMap) this.data;
          Modifier target = (Modifier) this.target;
          Composer composer = (Composer) p0;
          ((Integer) p1).getClass();
          MapContentKt.MapOverlay(data, target, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
          return Unit.INSTANCE;
        }
      default:
        {
          TransitMetadata data = (TransitMetadata) this.data;
          Modifier target = (Modifier) this.target;
          Composer composer = (Composer) p0;
          ((Integer) p1).getClass();
          TripMetadataKt.TripMetadata(data, target, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
          return Unit.INSTANCE;
        }
    }
  }

  public PreferencesComposableLambda(Object data, Modifier modifier, int changed, int variant) {
    this.variant = variant;
    this.data = data;
    this.target = modifier;
    this.changed = changed;
  }
}
