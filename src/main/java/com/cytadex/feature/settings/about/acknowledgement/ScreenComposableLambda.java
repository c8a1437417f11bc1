/*
 * A composable lambda that holds two captured arguments and a flags value. The index picks which
 * composable is called again with them: acknowledgement content, language screen content, a
 * trip-plan section header, or taxi pickup metadata. Every branch passes
 * RecomposeScopeImplKt.updateChangedFlags(flags | 1) in place of the Integer that Compose
 * supplies.
 */
package com.cytadex.feature.settings.about.acknowledgement;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.cytadex.feature.settings.language.ChangeMetroLanguageScreenKt;
import com.cytadex.feature.settings.language.LanguageState;
import com.cytadex.feature.tripplan.model.TaxiFuturePickupMetadata;
import com.cytadex.feature.tripplan.model.TripPlanResultItem;

import app.tripplan.ui2.TaxiMetaDataKt;
import app.tripplan.ui.SectionHeadersKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenComposableLambda implements Function2 {
    /**
     * flags holds the changed flags of the call being repeated. first and second are the two
     * composable arguments, and each branch casts them to its own types.
     */
    public final int index; public final int flags; public final Object first; public final Object second;

    /**
     * The parameter order differs from the field order: first, flags, index, then second.
     */
    public ScreenComposableLambda(Object first, int flags, int index, Object second) {
        this.index = index;
        this.first = first;
        this.second = second;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.index) {
            case 0:
                AcknowledgementUiState uiState = (AcknowledgementUiState) this.first;
                PaddingValues modifiers = (PaddingValues) this.second;
                // flags | 1 sets the lowest bit before RecomposeScopeImplKt.updateChangedFlags; for example, flags 6 becomes 7.
                AcknowledgementsScreenKt.AcknowledgementsContent(uiState, modifiers, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 1:
                LanguageState languageState = (LanguageState) this.first;
                Function1 onEvent = (Function1) this.second;
                ((Integer) obj2).intValue();
                // Unlike case 0, this branch and the two after it unbox obj2 and discard the
                // result, so a null obj2 throws NullPointerException.
                ChangeMetroLanguageScreenKt.ChangeMetroLanguageContent(languageState, onEvent, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 2:
                TripPlanResultItem.SectionHeaderResultItem header = (TripPlanResultItem.SectionHeaderResultItem) this.first;
                Function1 onEvent2 = (Function1) this.second;
                ((Integer) obj2).intValue();
                SectionHeadersKt.SectionHeader(header, onEvent2, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            // Index 3 and any value outside 0 to 2 land here, and the branch expects a
            // TaxiFuturePickupMetadata and a Modifier.
            default:
                TaxiFuturePickupMetadata future = (TaxiFuturePickupMetadata) this.first;
                Modifier modifics = (Modifier) this.second;
                ((Integer) obj2).intValue();
                TaxiMetaDataKt.TaxiExposureMetaData(future, modifics, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
        }
    }
}
