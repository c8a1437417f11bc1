/*
 * A composable content lambda whose index, fixed at construction, picks one of seven bodies. Each
 * body casts the stored value to its own type and renders it: the acknowledgement screen from a
 * view model's state, a dialog around SMS ticket content, a location label, an itinerary title, a
 * trip-plan text tag, a wrapped composable lambda, or bicycle real-time metadata. Compose calls
 * invoke with the Composer and an Integer of changed flags. Branches 0 to 5 use those flags to
 * skip when nothing changed, while the default branch always calls its composable. A value that
 * does not match its index fails with ClassCastException when invoked, not when constructed.
 */
package com.cytadex.feature.settings.about.acknowledgement;

import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.material3.t0_2;
import androidx.compose.material3.u0_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.State;

import com.cytadex.feature.ticketing.sms.SmsComposeLambda;
import com.cytadex.feature.ticketing.sms.SmsTicketsComposables;
import com.cytadex.feature.tripplan.itineraries.ItinerariesUiState;
import com.cytadex.feature.tripplan.model.BicycleRealTimeInfo;
import com.cytadex.feature.tripplan.model.TripPlanAttribute;
import com.cytadex.feature.tripplan.ui.content.misc.TripPlanAttributesKt;
import com.cytadex.feature.tripplan.ui.options.TripPlanLocationKt;

import app.compose.TextContentKt;
import app.filelog.AppLogger;
import app.tripplan.ui2.BicycleRealTimeMetadataKt;
import text.TextResolver;
import app.theme.CytadexColors;
import app.theme.CytadexColorsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class AcknowledgementComposableLambda implements Function2 {
    /**
     * index selects the branch in invoke. value is the single captured argument, and each branch
     * casts it to the type it expects.
     */
    public final int index; public final Object value;

    /**
     * The int argument is ignored. This constructor always sets index 6, which only the default
     * bicycle branch handles.
     */
    public AcknowledgementComposableLambda(BicycleRealTimeInfo value, int i) {
        this.index = 6;
        this.value = value;
    }

    /**
     * General constructor. The caller must pair each index with a value of the type its branch
     * casts to, for example an AcknowledgementViewModel for 0 or a String for 2.
     */
    public AcknowledgementComposableLambda(Object value, int index) {
        this.index = index;
        this.value = value;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.index) {
            case 0:
                AcknowledgementViewModel viewModel = (AcknowledgementViewModel) this.value;
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                // (intValue & 3) != 2 is false only when the low two bits are binary 10. For
                // example, flags 6 gives 6 & 3 = 2, which reports no change and lets the composer
                // skip. Flags 7 gives 3, which forces execution.
                if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    State state = androidx.lifecycle.compose.a_2.a(viewModel.uiState, composer);
                    StringBuilder sb = new StringBuilder("uiState=");
                    // The state is logged under the AcknowledgementScreen tag before the screen
                    // renders, so every execution of this group writes one log line.
                    AcknowledgementUiState uiState = (AcknowledgementUiState) state.getValue();

                    sb.append(uiState);
                    String tag = "AcknowledgementScreen";

                    AppLogger.log(tag, sb.toString());
                    AcknowledgementsScreenKt.AcknowledgementsScreen((AcknowledgementUiState) state.getValue(), composer, 0);
                } else {
                    // On a skip, the previously composed screen stays in place and no log line is
                    // written.
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 1:
                Function0 function0 = (Function0) this.value;
                Composer composer2 = (Composer) obj;
                int intValue1 = ((Integer) obj2).intValue();
                if (composer2.shouldExecute((intValue1 & 3) != 2, intValue1 & 1)) {
                    // The SMS content lambda is remembered under a fixed key, so the same instance
                    // is kept across recompositions. It wraps the captured function0 in
                    // SmsComposeLambda with index 0.
                    ComposableLambdaImpl impl = (ComposableLambdaImpl) ComposableLambdaKt.rememberComposableLambda(-1200301835, true,
                            new SmsComposeLambda(function0, 0), composer2, 54);
                    CytadexColors cytadexColors = (CytadexColors) composer2.consume(CytadexColorsKt.LocalCytadexColors);
                    t0_2 shapes = cytadexColors.shapes;
                    // When shapes is null they are built from the dark surface colors and stored
                    // on cytadexColors, so later passes reuse the stored value.
                    if (shapes == null) {
                        // The building path and the reuse path each open and close a replace group
                        // with a different key, so the group layout at this position depends on
                        // whether shapes had already been stored.
                        composer2.startReplaceGroup(-2103521291);
                        float defaultValue = u0_2.a;
                        shapes = u0_2.c(cytadexColors.surfaceDark, cytadexColors.onSurfaceDark, cytadexColors.onSurfaceDark, cytadexColors.onSurfaceDark, composer2, 2);
                        cytadexColors.shapes = shapes;
                        composer2.endReplaceGroup();
                    } else {
                        composer2.startReplaceGroup(-2103529041);
                        composer2.endReplaceGroup();
                    }
                    // The call receives the shapes, whether just built or reused, together with
                    // the remembered lambda and SmsTicketsComposables.dialogContent.
                    androidx.compose.material3.b_2.b(SmsTicketsComposables.dialogContent, null, impl, null, 0.0F, null, shapes, composer2, 390, 186);
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 2:
                // Renders the captured string through LocationText when the flags allow execution.
                // Every other argument is a constant.
                String str = (String) this.value;
                Composer composer3 = (Composer) obj;
                int intValue5 = ((Integer) obj2).intValue();
                if (composer3.shouldExecute((intValue5 & 3) != 2, intValue5 & 1)) {
                    TripPlanLocationKt.LocationText(str, 0L, null, composer3, 0, 6);
                } else {
                    composer3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 3:
                ItinerariesUiState itinerariesUiState = (ItinerariesUiState) this.value;
                Composer composer4 = (Composer) obj;
                int intValue2 = ((Integer) obj2).intValue();
                if (composer4.shouldExecute((intValue2 & 3) != 2, intValue2 & 1)) {
                    // Only the title field of the captured itinerary state reaches TextContent.
                    TextContentKt.TextContent(0, composer4, null, itinerariesUiState.title);
                } else {
                    composer4.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 4:
                TripPlanAttribute.TextTagAttribute textTagAttribute = (TripPlanAttribute.TextTagAttribute) this.value;
                Composer composer5 = (Composer) obj;
                int intValue3 = ((Integer) obj2).intValue();
                if (composer5.shouldExecute((intValue3 & 3) != 2, intValue3 & 1)) {
                    // The tag's text is resolved inside the composition through TextResolver
                    // before being shown as simple text.
                    TripPlanAttributesKt.SimpleText(TextResolver.resolve(textTagAttribute.text, composer5), composer5, 0);
                } else {
                    composer5.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 5:
                ComposableLambdaImpl composableLambdaImpl = (ComposableLambdaImpl) this.value;
                Composer composer6 = (Composer) obj;
                int intValue4 = ((Integer) obj2).intValue();
                if (composer6.shouldExecute((intValue4 & 3) != 2, intValue4 & 1)) {
                    // The wrapped lambda is always called with changed flags 0, not with the
                    // caller's intValue.
                    composableLambdaImpl.invoke(composer6, 0);
                } else {
                    composer6.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            // Index 6 and any value outside 0–5 land here. obj2 is unboxed, so a null obj2 throws
            // NullPointerException. The flag passed down is RecomposeScopeImplKt.updateChangedFlags(1), not the caller's int.
            default:
                BicycleRealTimeInfo bicycleRealTimeInfo = (BicycleRealTimeInfo) this.value;
                ((Integer) obj2).intValue();

                BicycleRealTimeMetadataKt.BicycleRealTimeMetadata(bicycleRealTimeInfo, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }
}
