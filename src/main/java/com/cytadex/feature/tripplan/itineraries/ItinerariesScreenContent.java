package com.cytadex.feature.tripplan.itineraries;

import tripplan.actions.TripPlanActionHandler;

import androidx.compose.runtime.MutableState;

import com.cytadex.feature.tripplan.history.HistoryAlertLambda;
import com.cytadex.feature.tripplan.model.TripPlanModel;

import funcref.FunctionRef;
import functiontypes.Callback3;
import itinerarymap.ItineraryMapController;
import lazyvalue.LazyRef;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;

/**
 * Activity content. Each composition that is not skipped reads the view model and two values from
 * the lazily held presenter.
 */
public final class ItinerariesScreenContent implements Function2 {
    public final ItinerariesActivity activity;

    public ItinerariesScreenContent(ItinerariesActivity itinerariesActivity) {
        this.activity = itinerariesActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ItinerariesActivity itinerariesActivity = this.activity;
        // The presenter is resolved through LazyRef on each use. Both the pendingRideHailing and
        // taxiPopupData reads below go through it.
        Object lazy = itinerariesActivity.lazyPresenter;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        int changedFlags = (Integer) obj2;
        int requestCode = ItinerariesActivity.REQUEST_CODE;
        if (composer.shouldExecute(changedFlags & 1, (changedFlags & 3) != 2)) {
            ItinerariesViewModel itinerariesViewModel = (ItinerariesViewModel) itinerariesActivity.viewModelLazy.getValue();
            TripPlanModel.TripPlanSearchParams tripPlanSearchParams = (TripPlanModel.TripPlanSearchParams) ((MutableState) ((TripPlanActionHandler) ((LazyRef) lazy).getValue()).pendingRideHailing).getValue();
            ItineraryMapController itineraryMapController = (ItineraryMapController) ((MutableState) ((TripPlanActionHandler) ((LazyRef) lazy).getValue()).taxiPopupData).getValue();
            boolean changed = composer.changedInstance(itinerariesActivity);
            Object remembered = composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            // The UI event handler is recreated only when the activity changed or nothing is
            // cached. Otherwise the cached reference is reused.
            if (changed || remembered == empty) {
                ItinerariesActivity$onCreate$1$1$1 onUiEvent = new ItinerariesActivity$onCreate$1$1$1(1, itinerariesActivity, ItinerariesActivity.class, "onUiEvent", "onUiEvent(Lcom/cytadex/feature/tripplan/itineraries/ItinerariesUiEvent;)V", 0);
                composer.updateRememberedValue(onUiEvent);
                remembered = onUiEvent;
            }
            Function1 function1 = (Function1) (FunctionRef) remembered;
            boolean changed2 = composer.changedInstance(itinerariesActivity);
            Object remembered2 = composer.rememberedValue();
            // Same caching rule for the alert callback, built with HistoryAlertLambda kind 1. Both
            // checks compare against the single empty value read above.
            if (changed2 || remembered2 == empty) {
                remembered2 = new HistoryAlertLambda(itinerariesActivity, 1);
                composer.updateRememberedValue(remembered2);
            }
            ItinerariesScreenKt.ItinerariesScreen(itinerariesViewModel, tripPlanSearchParams, itineraryMapController, function1, (Callback3) remembered2, null, composer, 0);
        } else {
            // Runs when composer.o returns false. Nothing is built on this path.
            composer.skipToGroupEnd();
        }
        return Unit.a;
    }
}
