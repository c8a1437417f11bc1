/*
 * Draws one text value as composable content in one of three styles picked by variant, and skips
 * the work when Compose reports that nothing changed.
 */
package com.cytadex.feature.tripplan.history;

import androidx.compose.runtime.Composer;

import com.cytadex.feature.tripplan.ui.options.TripPlanLocationKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.compose.TextContentKt;

import app.theme.CytadexColorsKt;

public final class TripPlanTextComposableLambda
  implements Function2 {
  public final int variant;
  public final String text;

  public TripPlanTextComposableLambda(String string, int variant) {
    this.variant = variant;
    text = string;
  }

  @Override
  public final Object invoke(Object p0, Object p1) {
    switch (variant) {
      case 0:
        {
          Composer composer = (Composer) p0;
          int flags = (Integer) p1;
          // Runs the body unless the low two bits of flags equal 2. Flags of 2 give false, which
          // lets shouldExecute skip, while 3 gives true; bit 0 goes in as the second argument.
          if (composer.shouldExecute((flags & 3) != 2, flags & 1)) {
            TripPlanLocationKt.LocationText(this.text, 0L, null, composer, 0, 6);
          } else {
            // A skip must still move the composer past this group so that its slot table stays
            // aligned.
            composer.skipToGroupEnd();
          }
          return Unit.INSTANCE;
        }
      case 1:
        {
          Composer composer = (Composer) p0;
          int flags = (Integer) p1;
          if (composer.shouldExecute((flags & 3) != 2, flags & 1)) {
            // Reads the theme colors from the composition local and derives the surface color used
            // to tint the text.
            long surfaceColor = CytadexColorsKt.surfaceColor(composer.consume(CytadexColorsKt.LocalCytadexColors), composer, 0);
            TripPlanLocationKt.LocationText(this.text, surfaceColor, null, composer, 0, 4);
          } else {
            composer.skipToGroupEnd();
          }
          return Unit.INSTANCE;
        }
      default:
        {
          Composer composer = (Composer) p0;
          int flags = (Integer) p1;
          if (composer.shouldExecute((flags & 3) != 2, flags & 1)) {
            String text = this.text;
            // A null text still opens and closes a replace group under a different key, so the
            // groups stay balanced and a switch between null and text replaces the content.
            if (text != null) {
              composer.startReplaceGroup(845697005);
              TextContentKt.TextContent(text, null, composer, 0, 2);
            } else {
              composer.startReplaceGroup(445755953);
            }
            composer.endReplaceGroup();
          } else {
            composer.skipToGroupEnd();
          }
          return Unit.INSTANCE;
        }
    }
  }
}
