/*
 * Lets one Function2 class stand in for six composable calls chosen by classId: a metro selection
 * screen, a from-location row, route type options, a trip plan ad, duration metadata and walk
 * metadata. The two Object fields hold each call's main value and its second argument, and each
 * case casts them to the types its composable needs. The int field is passed as a real argument
 * only in case 0. In every other case it is OR-ed with 1 and handed to updateChangedFlags.
 */
package com.cytadex.feature.settings.metro;

import app.tripplan.ui.TripPlanAdComposablesKt;

import com.cytadex.data.tripplan.model.TripPlanLocation;
import com.cytadex.feature.tripplan.history.TripPlanHistoryComposables;
import com.cytadex.feature.tripplan.model.DistanceMetadata;
import com.cytadex.feature.tripplan.model.TripPlanResultItem;
import com.cytadex.feature.tripplan.model.WalkMetadata;
import com.cytadex.feature.tripplan.preferences.RouteTypesSection;
import com.cytadex.feature.tripplan.preferences.TripPlanPreferencesScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import app.tripplan.ui2.DurationMeasureMetadataKt;
import app.tripplan.ui2.WalkMetadataKt;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class MetroComposableWrapper implements Function2 {
    // Selects which composable this shared lambda renders
    public final int classId;
    /**
     * Its runtime type must match classId, for example a TripPlanLocation for 1 or a WalkMetadata
     * for any value outside 0 to 4; a mismatch throws ClassCastException in invoke.
     */
    public final Object background;
    public final int contentPadding;
    public final Object content;

    /**
     * Always sets classId 0, so instances built here always render MetroSelectionScreen with the
     * given view model, int and content.
     */
    public MetroComposableWrapper(MetroSelectionViewModel metroSelectionViewModel, int i, Function2 function2, int i2) {
        this.classId = 0;
        this.background = metroSelectionViewModel;
        this.contentPadding = i;
        this.content = function2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (classId) {
            case 0: {
                MetroSelectionViewModel metroSelectionViewModel = (MetroSelectionViewModel) background;
                Function2 function2 = (Function2) content;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Number) obj2).intValue();
                // Case 0 passes the fixed 1 to updateChangedFlags and forwards contentPadding as
                // an ordinary argument, followed by a trailing 0.
                int $changed = RecomposeScopeImplKt.updateChangedFlags(1);
                MetroSelectionUiKt.MetroSelectionScreen(metroSelectionViewModel, contentPadding, function2, composer, $changed, 0);
                break;
            }
            case 1: {
                TripPlanLocation metroLanguage = (TripPlanLocation) background;
                androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) content;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Number) obj2).intValue();
                // Here contentPadding serves as changed flags: a stored 6 becomes 6 | 1 = 7 before
                // updateChangedFlags.
                TripPlanHistoryComposables.FromLocationRow(metroLanguage, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(contentPadding | 1), 0);
                break;
            }
            case 2: {
                RouteTypesSection routeTypesSection = (RouteTypesSection) background;
                Function1 function1 = (Function1) content;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Number) obj2).intValue();
                TripPlanPreferencesScreenKt.RouteTypeOptions(routeTypesSection, function1, composer, RecomposeScopeImplKt.updateChangedFlags(contentPadding | 1));
                break;
            }
            case 3: {
                TripPlanResultItem.AdResultItem adResultItem = (TripPlanResultItem.AdResultItem) background;
                Function3 function3 = (Function3) content;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Number) obj2).intValue();
                TripPlanAdComposablesKt.renderTripPlanAd(adResultItem, function3, composer, RecomposeScopeImplKt.updateChangedFlags(contentPadding | 1));
                break;
            }
            case 4: {
                DistanceMetadata tripPlan = (DistanceMetadata) background;
                androidx.compose.ui.Modifier it = (androidx.compose.ui.Modifier) content;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Number) obj2).intValue();
                DurationMeasureMetadataKt.DurationMetadataView(tripPlan, it, composer, RecomposeScopeImplKt.updateChangedFlags(contentPadding | 1));
                break;
            }
            default: {
                // The default case catches every classId outside 0 to 4, so it expects
                // WalkMetadata and a Modifier.
                WalkMetadata walkMetadata = (WalkMetadata) background;
                androidx.compose.ui.Modifier modifier2 = (androidx.compose.ui.Modifier) content;
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                ((Number) obj2).intValue();
                WalkMetadataKt.WalkMetadataWithModifier(walkMetadata, modifier2, composer2, RecomposeScopeImplKt.updateChangedFlags(contentPadding | 1));
                break;
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * The argument order differs from the other constructor (main value, int, classId, second
     * value), so a caller that swaps the two ints changes which composable runs.
     */
    public MetroComposableWrapper(Object obj, int i, int i2, Object obj2) {
        this.classId = i2;
        this.background = obj;
        this.content = obj2;
        this.contentPadding = i;
    }
}
