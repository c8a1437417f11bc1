package com.cytadex.feature.tripplan;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import callbacks.ScreenCallback;

import com.cytadex.app.ads.AdSource;
import com.cytadex.feature.settings.about.acknowledgement.AcknowledgementLambdaWrapper;
import com.cytadex.feature.tripplan.model.TripPlanModel.TripPlanSearchParams;

import itinerary.ItineraryMapController;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import lazy.LazyValue;

import reflection.FunctionWrapper;

import tripplan.actions.TripPlanActionHandler;
import tripplan.actions.TripPlanComposablesKt;

/**
 * Compose content for the trip plan activity. It reads the view model, the search parameters and
 * the map controller from the activity, then passes them with two cached callbacks to
 * TripPlanScreen.
 */
public final class TripPlanScreenContent
  implements Function2 {
  public final TripPlanActivity activity;

  public TripPlanScreenContent(TripPlanActivity activity) {
    this.activity = activity;
  }

  @Override
  public final Object invoke(Object p0, Object p1) {
    TripPlanActivity activity = this.activity;
    Object memoCache = activity.navigatorLazy;
    Composer obj = (Composer) p0;
    int flags = (Integer) p1;
    int defaultIndex = TripPlanActivity.DEFAULT_INDEX2;
    // Skips the content when nothing changed since the last composition.
    if (obj.shouldExecute(flags & 1, (flags & 3) != 2)) {
      TripPlanViewModel tripPlanViewModel = activity.getViewModel();
      // Both values come from the same lazily built action handler. They are read again on every
      // pass through this branch.
      TripPlanSearchParams searchParams = (TripPlanSearchParams) ((MutableState) ((TripPlanActionHandler) ((LazyValue) memoCache)
          .getValue()).searchParamsState).getValue();
      ItineraryMapController mapController = (ItineraryMapController) ((MutableState) ((TripPlanActionHandler) ((LazyValue) memoCache)
          .getValue()).mapControllerState).getValue();
      boolean changed = obj.changedInstance(activity);
      Object rememberedValue = obj.rememberedValue();
      Object empty = Composer.Companion.a;
      // A new method reference is built only when the activity check reports a change or the
      // composer returns the empty marker. Otherwise the earlier instance is reused, so the screen
      // keeps getting the same callback object.
      if (changed || rememberedValue == empty) {
        UiEventFunctionReference uiEventFunctionReference = new UiEventFunctionReference(1, activity, TripPlanActivity.class,
            "onUiEvent", "onUiEvent(Lcom/cytadex/feature/tripplan/ui/TripPlanUiEvent;)V", 0);
        obj.updateRememberedValue(uiEventFunctionReference);
        rememberedValue = uiEventFunctionReference;
      }
      Function1 onUiEvent = (Function1) (FunctionWrapper) rememberedValue;
      AdSource adSource = activity.getTripPlanBridge().getAdSource();
      Pair adParams = activity.getTripPlanBridge().getAdParams();
      boolean changed2 = obj.changedInstance(activity);
      Object rememberedValue2 = obj.rememberedValue();
      // The screen callback is cached under the same rule and keyed on the same activity.
      if (changed2 || rememberedValue2 == empty) {
        rememberedValue2 = new AcknowledgementLambdaWrapper(activity, 1);
        obj.updateRememberedValue(rememberedValue2);
      }
      TripPlanComposablesKt.TripPlanScreen(tripPlanViewModel, searchParams, mapController, onUiEvent, adSource, adParams,
          (ScreenCallback) rememberedValue2, obj, 0);
    } else {
      // This branch runs when the guard fails, and nothing is composed on that pass.
      obj.skipToGroupEnd();
    }
    return Unit.INSTANCE;
  }
}
