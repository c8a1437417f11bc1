/*
 * Captures the arguments of one of two composable calls so that Compose can re-run it: kind 0
 * holds the inputs for ItinerariesScaffold, and kind 1 the inputs for ContentSlots.StyledItem.
 * Each constructor fixes kind and fills the same four Object slots plus content and flags. invoke
 * casts the slots back according to kind and then calls the matching composable with the composer
 * it receives. Both branches set bit 0 of the stored flags before passing them through
 * updateChangedFlags.
 */
package com.cytadex.feature.tripplan.itineraries;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import app.ui.button.ButtonColors;
import app.ui.button.ButtonStyle;
import app.ui.content.ContentSlots;

import com.cytadex.feature.tripplan.model.TripPlanActionData;

import taxi.TaxiLaunchParams;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ItinerariesComposableLambda implements Function2 {
    /**
     * Only the constructors set this field: the scaffold constructor sets 0 and the StyledItem
     * constructor sets 1.
     */
    public final int kind;
    /**
     * The types held in the four slots depend on kind; the matching constructor shows what each
     * slot holds.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Function3 content;
    public final int flags;

    /**
     * Builds a kind 0 instance and forwards content to ItinerariesScaffold unchanged.
     */
    public ItinerariesComposableLambda(ItinerariesUiState itinerariesUiState, TripPlanActionData.RideHailing tripPlanSearchParams, TaxiLaunchParams itineraryMapController, Function1 function1, Function3 content, int flags) {
        this.kind = 0;
        this.first = itinerariesUiState;
        this.second = tripPlanSearchParams;
        this.third = itineraryMapController;
        this.fourth = function1;
        this.content = content;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                ItinerariesUiState itinerariesUiState = (ItinerariesUiState) this.first;
                TripPlanActionData.RideHailing tripPlanSearchParams = (TripPlanActionData.RideHailing) this.second;
                TaxiLaunchParams itineraryMapController = (TaxiLaunchParams) this.third;
                Function1 function1 = (Function1) this.fourth;
                // The second argument must be a non-null Integer, or the cast below throws.
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                ItinerariesScreenKt.ItinerariesScaffold(itinerariesUiState, tripPlanSearchParams, itineraryMapController, function1, this.content, composer, updatedFlags);
                return Unit.INSTANCE;
            }
            // This branch is reached for kind 1, the only other value the constructors set.
            default: {
                ContentSlots contentSlots = (ContentSlots) this.first;
                ButtonStyle buttonStyle = (ButtonStyle) this.second;
                androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) this.third;
                ButtonColors buttonColors = (ButtonColors) this.fourth;
                // content is declared as Function3, but kind 1 needs it to be a
                // ComposableLambdaImpl, or this cast throws.
                ComposableLambdaImpl composableLambdaImpl = (ComposableLambdaImpl) this.content;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                // StyledItem takes modifier before buttonStyle, so the second and third slots are
                // passed in the reverse of their stored order.
                contentSlots.StyledItem(modifier, buttonStyle, buttonColors, (Function3) composableLambdaImpl, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Builds a kind 1 instance, storing buttonStyle in the second slot and modifier in the third.
     */
    public ItinerariesComposableLambda(ContentSlots contentSlots, ButtonStyle buttonStyle, androidx.compose.ui.Modifier modifier, ButtonColors buttonColors, ComposableLambdaImpl composableLambdaImpl, int flags) {
        this.kind = 1;
        this.first = contentSlots;
        this.second = buttonStyle;
        this.third = modifier;
        this.fourth = buttonColors;
        this.content = composableLambdaImpl;
        this.flags = flags;
    }
}
