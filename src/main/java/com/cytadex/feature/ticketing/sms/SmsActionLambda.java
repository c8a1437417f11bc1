/*
 * Wraps three captured objects and a variant number in one no-argument callback; invoke casts the
 * objects to the types its variant needs and runs them, returning Unit in every branch except the
 * default one.
 */
package com.cytadex.feature.ticketing.sms;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.braze.Braze;
import com.cytadex.feature.tripplan.model.TripPlanContentUiMode;
import com.cytadex.feature.tripplan.model.TripPlanParamLocation;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import tripplanactions.TripPlanAction;

public final class SmsActionLambda implements Function0 {
    public final Object secondArg;
    public final Object onChanged;
    public final Object firstArg;
    public final int variant;

    public SmsActionLambda(Object onChanged, Object firstArg, Object secondArg, int variant) {
        this.variant = variant;
        this.onChanged = onChanged;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public final Object invoke() {
        // Only 0 and 1 have their own branches; any other variant treats the fields as a Braze
        // instance and two strings, and a field of another type throws ClassCastException at its
        // cast.
        switch(this.variant) {
            case 0:
                Function1 onChanged = (Function1)this.onChanged;
                State state = (MutableState)this.firstArg;
                Function0 onDismiss = (Function0)this.secondArg;
                
                // onChanged gets the state's current value before onDismiss runs.
                onChanged.invoke(state.getValue());
                onDismiss.invoke();
                
                return Unit.INSTANCE;
            case 1:
                Function1 onAction = (Function1)this.onChanged;
                TripPlanContentUiMode uiMode = (TripPlanContentUiMode)this.firstArg;
                TripPlanParamLocation location = (TripPlanParamLocation)this.secondArg;
                
                // The mode and location travel together in a single ChangeContentMode action.
                onAction.invoke(new TripPlanAction.ChangeContentMode(uiMode, location));
                return Unit.INSTANCE;
            default:
                return Braze.m1((Braze) this.onChanged, (String)this.firstArg, (String)this.secondArg);
        }
    }
}
