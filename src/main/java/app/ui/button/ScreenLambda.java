package app.ui.button;

import androidx.activity.a0_2;
import androidx.compose.foundation.layout.e0_2;
import androidx.compose.runtime.i_2;

import com.cytadex.feature.tripplan.history.collection.HistoryCollectionContentKt;
import com.cytadex.feature.tripplan.history.collection.HistoryTripPlanCollectionUiState;
import com.cytadex.feature.tripplan.preferences.PersonalSection;
import com.cytadex.feature.tripplan.preferences.TripPlanPreferencesScreenKt;
import com.cytadex.feature.settings.about.acknowledgement.AcknowledgementUiState;
import com.cytadex.feature.settings.about.acknowledgement.AcknowledgementsScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Dispatches on kind: 0 draws Spacer, 1 AcknowledgementsList, 2 HistoryItemsContent, and any other
 * value PersonalSectionContent. payload and callback must match that branch's casts, and this is
 * checked only when invoke runs.
 */
public final class ScreenLambda implements Function2 {

    public final int kind;
    public final int flags;
    public final Object payload;
    public final Object callback;

    /**
     * Parameter order differs from field order: changed comes second and kind third, and changed
     * is stored in flags.
     */
    public ScreenLambda(Object payload, int changed, int kind, Object callback) {
        this.kind = kind;
        this.payload = payload;
        this.callback = callback;
        this.flags = changed;
    }

    /**
     * Always builds the history variant with kind 2.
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
        // Every branch passes changed | 1, so a stored 0 reaches the callee as 1.
        int changed = this.flags;
        Unit schedule_v1;
        switch (kind) {
            case 0:
                ButtonStyle shapes = (ButtonStyle) this.payload;
                androidx.compose.ui.g_2 modifier = (androidx.compose.ui.g_2) this.callback;
                i_2 spacerComposer = (i_2) obj;
                ((Integer) obj2).getClass();
                ButtonVariantsKt.Spacer(shapes, modifier, spacerComposer, a0_2.B(changed | 1));
                schedule_v1 = Unit.a;
                break;
            case 1:
                AcknowledgementUiState.Acknowledgements acknowledgements = (AcknowledgementUiState.Acknowledgements) this.payload;
                e0_2 innerPadding = (e0_2) this.callback;
                i_2 listComposer = (i_2) obj;
                ((Integer) obj2).intValue();
                AcknowledgementsScreenKt.AcknowledgementsList(acknowledgements, innerPadding, listComposer, a0_2.B(changed | 1));
                schedule_v1 = Unit.a;
                break;
            case 2:
                HistoryTripPlanCollectionUiState state = (HistoryTripPlanCollectionUiState) this.payload;
                Function1 callback = (Function1) this.callback;
                i_2 historyComposer = (i_2) obj;
                ((Integer) obj2).getClass();
                HistoryCollectionContentKt.HistoryItemsContent(state, callback, historyComposer, a0_2.B(changed | 1));
                schedule_v1 = Unit.a;
                break;
            // Catches every kind other than 0, 1 and 2, so an unexpected kind treats payload as a
            // PersonalSection.
            default:
                PersonalSection personalSection = (PersonalSection) this.payload;
                Function1 callback1 = (Function1) this.callback;
                i_2 preferencesComposer = (i_2) obj;
                ((Integer) obj2).getClass();
                TripPlanPreferencesScreenKt.PersonalSectionContent(personalSection, callback1, preferencesComposer, a0_2.B(changed | 1));
                schedule_v1 = Unit.a;
                break;
        }
        return schedule_v1;
    }
}
