package com.cytadex.feature.settings.about.acknowledgement;

import androidx.activity.a0_2;
import androidx.compose.foundation.layout.e0_2;
import androidx.compose.runtime.i_2;
import androidx.compose.ui.g_2;

import com.cytadex.domain.tripplan.WalkingPreferences;
import com.cytadex.feature.tripplan.preferences.TransportTypesSection;
import com.cytadex.feature.tripplan.preferences.TripPlanPreferencesScreenKt;
import com.cytadex.feature.tripplan.preferences.TripPlanPreferencesUiState;

import app.tripplan.ui2.TripMetadataKt;
import app.ui.content.ContentSlots;
import slots.SlotContent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Calls one of six composables picked by index. first and second are cast in each branch, so their
 * types must match the index.
 */
public final class TripPlanPreferencesComposableLambda implements Function2 {
    public final int index; public final int flags; public final Object first; public final Object second;

    /**
     * The trailing int is not stored; index is fixed at 3, the TripPlanPreferencesScaffold branch.
     */
    public TripPlanPreferencesComposableLambda(int flags, TripPlanPreferencesUiState first, Function1 second, int i) {
        this.index = 3;
        this.flags = flags;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.index) {
            case 0:
                AcknowledgementUiState.Error error = (AcknowledgementUiState.Error) this.first;
                e0_2 modifiers = (e0_2) this.second;
                AcknowledgementsScreenKt.ErrorMessage(error, modifiers, (i_2) obj, a0_2.B(this.flags | 1));
                return Unit.INSTANCE;
            case 1:
                TransportTypesSection transportTypesSection = (TransportTypesSection) this.first;
                Function1 onEvent = (Function1) this.second;
                ((Integer) obj2).intValue();
                TripPlanPreferencesScreenKt.TransportTypeOptions(transportTypesSection, onEvent, (i_2) obj, a0_2.B(this.flags | 1));
                return Unit.INSTANCE;
            case 2:
                WalkingPreferences walkingPreferences = (WalkingPreferences) this.first;
                Function1 onEvent2 = (Function1) this.second;
                ((Integer) obj2).intValue();

                TripPlanPreferencesScreenKt.AcknowledgementSection(walkingPreferences, onEvent2, (i_2) obj, a0_2.B(this.flags | 1));
                return Unit.INSTANCE;
            case 3:
                TripPlanPreferencesUiState tripPlanPreferencesUiState = (TripPlanPreferencesUiState) this.first;
                Function1 function1 = (Function1) this.second;
                ((Integer) obj2).intValue();
                // Unlike the other branches, flags goes to the scaffold as its first argument, and
                // the trailing flag is a0_2.B(1) rather than flags | 1.
                int updatedFlags = a0_2.B(1);
                TripPlanPreferencesScreenKt.TripPlanPreferencesScaffold(this.flags, tripPlanPreferencesUiState, function1, (i_2) obj, updatedFlags);
                return Unit.INSTANCE;
            case 4:
                SlotContent slotContent = (SlotContent) this.first;
                ContentSlots contentSlots = (ContentSlots) this.second;
                i_2 composer = (i_2) obj;
                int intValue = ((Integer) obj2).intValue();
                // The body runs only when o(...) returns true, given the low bit of intValue and
                // whether its low two bits differ from 2.
                if (composer.o(intValue & 1, (intValue & 3) != 2)) {
                    // Only bit 8 of flags is passed on; flags 14 gives 8, and flags 7 gives 0.
                    slotContent.invoke(contentSlots, composer, this.flags & 8);
                } else {
                    composer.D();
                }
                return Unit.INSTANCE;
            // Reached for index 5 and for any index outside 0–4.
            default:
                String title = (String) this.first;
                g_2 modifiers2 = (g_2) this.second;
                i_2 composer2 = (i_2) obj;
                ((Integer) obj2).intValue();
                TripMetadataKt.MetadataTitle(a0_2.B(this.flags | 1), composer2, modifiers2, title);
                return Unit.INSTANCE;
        }
    }

    public TripPlanPreferencesComposableLambda(Object first, int flags, int index, Object second) {
        this.index = index;
        this.first = first;
        this.second = second;
        this.flags = flags;
    }
}
