/*
 * Replays one of three composable calls on recomposition, chosen by the variant passed to the
 * constructor. Variant 0 redraws SearchAgainRow, variant 1 the trip plan options surface, and any
 * other value AdAndFragmentContent. The three Object fields hold that call's arguments and are
 * cast back in invoke, so they must match the variant given.
 */
package com.cytadex.feature.tripplan.history;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function3;

import com.cytadex.data.tripplan.model.TripPlanTime;
import com.cytadex.feature.tripplan.model.TripPlanUiState;
import com.cytadex.feature.tripplan.ui.options.TripPlanOptionsKt;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import tripplan.actions.TripPlanComposablesKt;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class OptionsComposableLambda
  implements Function2 {
  public final int variant;
  public final Object primary;
  public final Object secondary;
  public final Object tertiary;

  /**
   * The changed argument is not stored; every branch builds its flags from the constant 1.
   */
  public OptionsComposableLambda(Object primary, Object secondary, Object tertiary, int changed, int variant) {
    this.variant = variant;
    this.primary = primary;
    this.secondary = secondary;
    this.tertiary = tertiary;
  }

  @Override
  public final Object invoke(Object p0, Object p1) {
    switch (variant) {
      case 0:
        {
          Function0 primary = (Function0) this.primary;
          TripPlanTime secondary = (TripPlanTime) this.secondary;
          Modifier tertiary = (Modifier) this.tertiary;
          // p0 must be a Composer; the next line casts p1 to Integer, which throws on any other
          // type, and then discards it.
          Composer composer = (Composer) p0;
          ((Integer) p1).getClass();
          // The trailing 0 goes to SearchAgainRow unchanged.
          TripPlanHistoryComposables.SearchAgainRow(primary, secondary, tertiary, composer, RecomposeScopeImplKt.updateChangedFlags(1), 0);
          return Unit.INSTANCE;
        }
      case 1:
        {
          TripPlanUiState primary = (TripPlanUiState) this.primary;
          Function1 secondary = (Function1) this.secondary;
          Modifier tertiary = (Modifier) this.tertiary;
          Composer composer = (Composer) p0;
          ((Integer) p1).getClass();
          // Only the UI state and the callback are forwarded to tripPlanSurface.
          TripPlanOptionsKt.tripPlanSurface(primary, secondary, composer, RecomposeScopeImplKt.updateChangedFlags(1));
          return Unit.INSTANCE;
        }
      default:
        {
          Pair secondary = (Pair) this.secondary;
          Function3 tertiary = (Function3) this.tertiary;
          Composer composer = (Composer) p0;
          ((Integer) p1).getClass();
          int flags = RecomposeScopeImplKt.updateChangedFlags(1);
          // primary goes through uncast, so AdAndFragmentContent receives it as a plain Object.
          TripPlanComposablesKt.AdAndFragmentContent(this.primary, secondary, tertiary, composer, flags);
          return Unit.INSTANCE;
        }
    }
  }
}
