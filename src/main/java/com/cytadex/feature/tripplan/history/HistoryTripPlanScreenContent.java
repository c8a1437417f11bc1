package com.cytadex.feature.tripplan.history;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import callbacks.ScreenCallback;

import com.cytadex.feature.tripplan.model.TripPlanModel.TripPlanSearchParams;

import itinerary.ItineraryMapController;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import lazy.LazyValue;

import reflection.FunctionWrapper;

import tripplan.actions.TripPlanActionHandler;

/**
 * History version of the trip plan screen content. It looks up the search parameters and map
 * controller the same way, but uses the history view model and its own event reference.
 */
public final class HistoryTripPlanScreenContent
  implements Function2 {
  public final HistoryTripPlanActivity activity;

  public HistoryTripPlanScreenContent(HistoryTripPlanActivity activity) {
    this.activity = activity;
  }

  @Override
  public final Object invoke(Object p0, Object p1) {
    HistoryTripPlanActivity activity = this.activity;
    Object memoCache = activity.navigatorLazy;
    Composer obj = (Composer) p0;
    int flags = (Integer) p1;
    int defaultIndex = HistoryTripPlanActivity.DEFAULT_INDEX;
    // Skips the content when nothing changed since the last composition.
    if (obj.shouldExecute(flags & 1, (flags & 3) != 2)) {
      HistoryTripPlanViewModel obj5 = (HistoryTripPlanViewModel) activity.viewModelLazy.getValue();
      TripPlanSearchParams searchParams = (TripPlanSearchParams) ((MutableState) ((TripPlanActionHandler) ((LazyValue) memoCache)
          .getValue()).searchParamsState).getValue();
      ItineraryMapController mapController = (ItineraryMapController) ((MutableState) ((TripPlanActionHandler) ((LazyValue) memoCache)
          .getValue()).mapControllerState).getValue();
      boolean changed = obj.changedInstance(activity);
      Object rememberedValue = obj.rememberedValue();
      Object empty = Composer.Companion.a;
      // The reference is rebuilt only when the activity check reports a change or nothing has been
      // stored yet. Later passes hand down the same instance.
      if (changed || rememberedValue == empty) {
        HistoryTripPlanUiEventReference historyTripPlanUiEventReference = new HistoryTripPlanUiEventReference(1, activity,
            HistoryTripPlanActivity.class, "onUiEvent",
            "onUiEvent(Lcom/cytadex/feature/tripplan/history/HistoryTripPlanUiEvent;)V", 0);
        obj.updateRememberedValue(historyTripPlanUiEventReference);
        rememberedValue = historyTripPlanUiEventReference;
      }
      Function1 onUiEvent = (Function1) (FunctionWrapper) rememberedValue;
      boolean changed2 = obj.changedInstance(activity);
      Object rememberedValue2 = obj.rememberedValue();
      if (changed2 || rememberedValue2 == empty) {
        // This callback is built with variant 0 and cached under the same rule as the event
        // reference.
        rememberedValue2 = new HistoryActivityCallback(activity, 0);
        obj.updateRememberedValue(rememberedValue2);
      }
      // The modifier argument is passed as null here.
      HistoryTripPlanComposables.HistoryTripPlanScreen(obj5, searchParams, mapController, onUiEvent,
          (ScreenCallback) rememberedValue2, null, obj, 0);
    } else {
      obj.skipToGroupEnd();
    }
    return Unit.INSTANCE;
  }
}
