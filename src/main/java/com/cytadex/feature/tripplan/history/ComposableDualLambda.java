/*
 * Holds the arguments for one of two composable calls and replays that call when Compose invokes
 * it with a composer. The constructor chosen fixes the variant. The one taking two composable
 * lambdas and a string gives variant 0, which redraws TripPlanHistoryComposables.ActionCard. The
 * analytics constructor gives variant 1, which calls
 * AnalyticsComposeHelpers.provideAnalyticsLocals. Both shapes share the three Object fields, and
 * invoke casts them back.
 */
package com.cytadex.feature.tripplan.history;

import analytics.marketing.AnalyticsListener;

import app.permissions.AnalyticsComposeHelpers;

import app.analytics.flow.LifecycleAnalyticsFlow;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ComposableDualLambda
  implements Function2 {
  public final int variant;
  public final Object leading;
  public final Object trailing;
  public final Object content;
  /**
   * Flags from the original call; invoke sets their lowest bit before passing them through
   * updateChangedFlags.
   */
  public final int changed;

  public ComposableDualLambda(ComposableLambdaImpl leading, ComposableLambdaImpl trailing, String content, int changed) {
    variant = 0;
    this.leading = leading;
    this.trailing = trailing;
    this.content = content;
    this.changed = changed;
  }

  @Override
  public final Object invoke(Object p0, Object p1) {
    switch (variant) {
      case 0:
        {
          ComposableLambdaImpl leading = (ComposableLambdaImpl) this.leading;
          ComposableLambdaImpl trailing = (ComposableLambdaImpl) this.trailing;
          String content = (String) this.content;
          Composer composer = (Composer) p0;
          ((Integer) p1).getClass();
          // Null fills the fourth parameter, and 8 is passed unchanged as the last argument.
          TripPlanHistoryComposables.ActionCard((Function2) leading, (Function2) trailing, content, null, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), 8);
          return Unit.INSTANCE;
        }
      // Variant is final and set only by the two constructors, so this branch serves only objects
      // built by the analytics constructor.
      default:
        {
          AnalyticsListener leading = (AnalyticsListener) this.leading;
          LifecycleAnalyticsFlow trailing = (LifecycleAnalyticsFlow) this.trailing;
          Function2 content = (Function2) this.content;
          Composer composer = (Composer) p0;
          ((Integer) p1).intValue();
          AnalyticsComposeHelpers.provideAnalyticsLocals(leading, trailing, content, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
          return Unit.INSTANCE;
        }
    }
  }

  public ComposableDualLambda(AnalyticsListener leading, LifecycleAnalyticsFlow trailing, Function2 content, int changed) {
    variant = 1;
    this.leading = leading;
    this.trailing = trailing;
    this.content = content;
    this.changed = changed;
  }
}
