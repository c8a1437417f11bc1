/*
 * Bundles up to two captured objects with a variant number and performs the matching call on
 * invoke. Variants 0 and 1 send a UI event through a callback and return Unit. Variants 2 to 6,
 * and the default, return whatever the called helper returns.
 */
package com.cytadex.feature.tripplan.history;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import builders.DescriptorBuilderLambda;

import com.braze.Braze;
import com.braze.models.push.BrazeNotificationPayload;
import com.braze.support.BrazeImageUtils;
import com.cytadex.data.tripplan.model.TripPlanRequestParams;
import com.cytadex.feature.tripplan.model.TripPlanContentUiMode;

import descriptors.Descriptor;
import descriptors.DescriptorBuilders;
import descriptors.DescriptorKind;

import io.ktor.http.Url;

import java.net.URL;
import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import modules.ModuleConfig;

import tripplanui.TripPlanScreenEvent;

// Runs one of several actions, chosen by the variant.
public final class MultiCaseAction
  implements Function0 {

  public final int variant;
  /**
   * Its meaning depends on the variant: a callback, list, name, key, Braze instance, URL or class.
   * Invoke casts it without checks, so a mismatched pairing throws ClassCastException.
   */
  public final Object primary;
  public final Object secondary;

  public MultiCaseAction(int variant, Object primary, Object secondary) {
    this.variant = variant;
    this.primary = primary;
    this.secondary = secondary;
  }

  @Override
  public final Object invoke() {
    switch (variant) {
      case 0:
        {
          Function1 onEvent = (Function1) this.primary;
          TripPlanRequestParams tripPlanParams = (TripPlanRequestParams) this.secondary;
          // Sends SearchAgainClicked carrying the captured request parameters.
          onEvent.invoke(new HistoryUiEvent.SearchAgainClicked(tripPlanParams));
          return Unit.INSTANCE;
        }
      case 1:
        {
          Function1 onEvent = (Function1) this.primary;
          TripPlanContentUiMode mode = (TripPlanContentUiMode) this.secondary;
          // The event's second field is always null here.
          onEvent.invoke(new TripPlanScreenEvent.ContentUiModeClicked(mode, null));
          return Unit.INSTANCE;
        }
      case 2:
        return Url.f((ArrayList) this.primary, (Url) this.secondary);
      case 3:
        {
          String name = (String) this.primary;
          ModuleConfig config = (ModuleConfig) this.secondary;
          // Builds a Basic descriptor with no child descriptors; the config goes to
          // DescriptorBuilderLambda along with 8.
          return DescriptorBuilders.buildDescriptor(name, DescriptorKind.Basic.INSTANCE, new Descriptor[0], new DescriptorBuilderLambda(config, 8));
        }
      case 4:
        {
          String key = (String) this.primary;
          // The captured order is key then bundle, but this call takes the bundle first.
          return BrazeNotificationPayload.Companion.f((Bundle) this.secondary, key);
        }
      case 5:
        return Braze.O((Braze) this.primary, (Context) this.secondary);
      case 6:
        return BrazeImageUtils.t((URL) this.primary, (BitmapFactory.Options) this.secondary);
      // Handles variant 7 and every value outside 0 to 6.
      default:
        return com.braze.events.d_2.a((Class) this.primary, this.secondary);
    }
  }
}
