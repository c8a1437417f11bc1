/*
 * A composable lambda keyed by index that calls one of six composables with two captured
 * arguments: an acknowledgement error message, transport-type options, walking preferences, the
 * preferences scaffold, slot content, or a metadata title. Branches 0 to 3 and the default call
 * their composable unconditionally with flags derived from the stored value. Branch 4 acts as
 * content: it checks the caller's changed flags and may skip.
 */
package com.cytadex.feature.settings.about.acknowledgement;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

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

public final class TripPlanPreferencesComposableLambda implements Function2 {
    /**
     * How flags is used depends on the branch. Most branches pass flags | 1 through
     * updateChangedFlags. Branch 3 passes flags unchanged as the scaffold's first argument. Branch
     * 4 forwards only bit 8 of flags.
     */
    public final int index; public final int flags; public final Object first; public final Object second;

    /**
     * The trailing int is ignored and index is always 3, so instances built this way reach only
     * the scaffold branch. The parameter order is flags, state, callback.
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
                PaddingValues modifiers = (PaddingValues) this.second;
                // Case 0 neither reads nor unboxes obj2. The error state and padding are passed on
                // with flags | 1.
                AcknowledgementsScreenKt.ErrorMessage(error, modifiers, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 1:
                TransportTypesSection transportTypesSection = (TransportTypesSection) this.first;
                Function1 onEvent = (Function1) this.second;
                ((Integer) obj2).intValue();
                TripPlanPreferencesScreenKt.TransportTypeOptions(transportTypesSection, onEvent, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 2:
                WalkingPreferences walkingPreferences = (WalkingPreferences) this.first;
                Function1 onEvent2 = (Function1) this.second;
                ((Integer) obj2).intValue();

                TripPlanPreferencesScreenKt.AcknowledgementSection(walkingPreferences, onEvent2, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 3:
                // The callback in second reaches the scaffold unchanged, in the same position
                // relative to the state as in the other branches.
                TripPlanPreferencesUiState tripPlanPreferencesUiState = (TripPlanPreferencesUiState) this.first;
                Function1 function1 = (Function1) this.second;
                ((Integer) obj2).intValue();
                // Unlike the other branches, flags goes to the scaffold as its first argument, and
                // the trailing flag is RecomposeScopeImplKt.updateChangedFlags(1) rather than flags | 1.
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                TripPlanPreferencesScreenKt.TripPlanPreferencesScaffold(this.flags, tripPlanPreferencesUiState, function1, (Composer) obj, updatedFlags);
                return Unit.INSTANCE;
            case 4:
                SlotContent slotContent = (SlotContent) this.first;
                ContentSlots contentSlots = (ContentSlots) this.second;
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                // For example, intValue 2 reports no parameter change, so the slot is skipped when
                // the composer can skip. Values 0, 1 or 3 execute it.
                if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    // Only bit 8 of flags is passed on. For example, flags 14 (binary 1110)
                    // becomes 8, and flags 6 becomes 0.
                    slotContent.invoke(contentSlots, composer, this.flags & 8);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                String title = (String) this.first;
                Modifier modifiers2 = (Modifier) this.second;
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                // MetadataTitle takes the updated flags first and the title last, an order unlike
                // the other calls in this class.
                TripMetadataKt.MetadataTitle(RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), composer2, modifiers2, title);
                return Unit.INSTANCE;
        }
    }

    /**
     * General constructor. Its index must match the types of first and second, or invoke throws
     * ClassCastException.
     */
    public TripPlanPreferencesComposableLambda(Object first, int flags, int index, Object second) {
        this.index = index;
        this.first = first;
        this.second = second;
        this.flags = flags;
    }
}
