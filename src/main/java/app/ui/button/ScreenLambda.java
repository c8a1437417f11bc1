/*
 * Runs one of four composable screen sections chosen by kind: a ButtonVariantsKt spacer, the
 * acknowledgements list, the history trip-plan items or the personal preferences section. payload
 * and callback are untyped and are cast in invoke to the types each kind expects. For kinds 0 and
 * 1, callback holds a Modifier or PaddingValues instead of a function. Every branch forwards the
 * stored mask with its lowest bit set and returns Unit.
 */
package app.ui.button;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;

import com.cytadex.feature.tripplan.history.collection.HistoryCollectionContentKt;
import com.cytadex.feature.tripplan.history.collection.HistoryTripPlanCollectionUiState;
import com.cytadex.feature.tripplan.preferences.PersonalSection;
import com.cytadex.feature.tripplan.preferences.TripPlanPreferencesScreenKt;
import com.cytadex.feature.settings.about.acknowledgement.AcknowledgementUiState;
import com.cytadex.feature.settings.about.acknowledgement.AcknowledgementsScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenLambda implements Function2 {

    public final int kind;
    /**
     * Changed mask; every branch ORs in 1 before updateChangedFlags.
     */
    public final int flags;
    public final Object payload;
    public final Object callback;

    /**
     * The arguments come in the order payload, changed, kind, callback, so the two ints are easily
     * swapped; for example, the preferences section with a mask of 0 is built as (section, 0, 3,
     * callback).
     */
    public ScreenLambda(Object payload, int changed, int kind, Object callback) {
        this.kind = kind;
        this.payload = payload;
        this.callback = callback;
        this.flags = changed;
    }

    /**
     * Fixes kind at 2, the history branch, so the parameter types already match what case 2 casts
     * to.
     */
    public ScreenLambda(HistoryTripPlanCollectionUiState payload, Function1 callback, int flags) {
        this.kind = 2;
        this.payload = payload;
        this.callback = callback;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        int changed = this.flags;
        Unit schedule_v1;
        switch (kind) {
            case 0:
                ButtonStyle shapes = (ButtonStyle) this.payload;
                // The field named callback holds the Modifier for this kind.
                androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) this.callback;
                Composer spacerComposer = (Composer) obj;
                ((Integer) obj2).getClass();
                ButtonVariantsKt.Spacer(shapes, modifier, spacerComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                schedule_v1 = Unit.INSTANCE;
                break;
            case 1:
                AcknowledgementUiState.Acknowledgements acknowledgements = (AcknowledgementUiState.Acknowledgements) this.payload;
                PaddingValues innerPadding = (PaddingValues) this.callback;
                Composer listComposer = (Composer) obj;
                ((Integer) obj2).intValue();
                // This branch unboxes the second argument rather than calling getClass, but the
                // result is dropped all the same and a null still throws.
                AcknowledgementsScreenKt.AcknowledgementsList(acknowledgements, innerPadding, listComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                schedule_v1 = Unit.INSTANCE;
                break;
            case 2:
                HistoryTripPlanCollectionUiState state = (HistoryTripPlanCollectionUiState) this.payload;
                Function1 callback = (Function1) this.callback;
                Composer historyComposer = (Composer) obj;
                ((Integer) obj2).getClass();
                HistoryCollectionContentKt.HistoryItemsContent(state, callback, historyComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                schedule_v1 = Unit.INSTANCE;
                break;
            // Any kind other than 0, 1 or 2 lands here, so a wrong kind from the general
            // constructor fails with ClassCastException unless payload is a PersonalSection.
            default:
                PersonalSection personalSection = (PersonalSection) this.payload;
                Function1 callback1 = (Function1) this.callback;
                Composer preferencesComposer = (Composer) obj;
                ((Integer) obj2).getClass();
                TripPlanPreferencesScreenKt.PersonalSectionContent(personalSection, callback1, preferencesComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                schedule_v1 = Unit.INSTANCE;
                break;
        }
        return schedule_v1;
    }
}
