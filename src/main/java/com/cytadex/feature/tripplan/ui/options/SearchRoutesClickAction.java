/*
 * A click action whose lambdaId picks one of two behaviours. With id 0, the action runs a validity
 * check. Only if the check passes does it report SEARCH_ROUTES_CLICKED, set the no-input message
 * state to false and send an InputUpdate for TRIP_PLAN_AFTER_MAP. With any other id, it casts its
 * four arguments to three Strings and a Braze instance and returns the result of Braze.V0.
 */
package com.cytadex.feature.tripplan.ui.options;

import androidx.compose.runtime.MutableState;

import com.braze.Braze;
import analytics.AnalyticsEvent;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.feature.tripplan.model.TripPlanContentUiMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import app.analytics.flow.AnalyticsEventReporter;
import events.TripPlanUiEvent;

public final class SearchRoutesClickAction implements Function0 {
    public final int lambdaId;
    /**
     * The meaning of the four slots depends on lambdaId. The casts in invoke throw
     * ClassCastException if the stored objects do not match the branch that is chosen.
     */
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    public final Object fourthArg;

    public SearchRoutesClickAction(Object firstArg, Object secondArg, Object thirdArg, Object fourthArg, int lambdaId) {
        this.lambdaId = lambdaId;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.fourthArg = fourthArg;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // One class backs two unrelated actions; the id selects which one runs
        switch (this.lambdaId) {
            case 0:
                Function0<Boolean> isInputValid = (Function0) this.firstArg;
                AnalyticsEventReporter analytics = (AnalyticsEventReporter) this.secondArg;
                Function1<Object, Unit> onEvent = (Function1) this.thirdArg;
                MutableState showSearchNoInputMessage = (MutableState) this.fourthArg;
                // The check runs on every click. It returns a boxed Boolean, and calling
                // booleanValue on a null result would throw.
                Boolean isValid = isInputValid.invoke();
                if (isValid.booleanValue()) {
                    analytics.report(new AnalyticsEvent(AnalyticsEventKey.SEARCH_ROUTES_CLICKED));
                    // The state is set to false before the event is sent, so a handler that reads
                    // it during onEvent already sees it cleared.
                    showSearchNoInputMessage.setValue(Boolean.FALSE);
                    // When the check returns false, none of these three steps run. The message
                    // state then keeps whatever value it already had.
                    onEvent.invoke(new TripPlanUiEvent.InputUpdate(TripPlanContentUiMode.TRIP_PLAN_AFTER_MAP));
                }
                return Unit.INSTANCE;
            default:
                // Any id other than 0, not just 1, reaches this branch.
                return Braze.V0((String) this.firstArg, (Braze) this.secondArg, (String) this.thirdArg, (String) this.fourthArg);
        }
    }
}
