/*
 * Adapts four different composable calls to one two-argument callback that Compose can invoke
 * again to recompose. A constructor stores a tag, two captured arguments and the caller's change
 * flags. invoke casts the first argument to the Composer and checks that the second is an Integer.
 * It then uses the tag to pick the composable and the types for the stored arguments, and returns
 * Unit.
 */
package com.cytadex.feature.accessibility;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.cytadex.feature.settings.about.AboutAndContactUiKt;
import com.cytadex.feature.settings.about.AboutAndContactUiState;
import com.cytadex.feature.tripplan.model.DocklessMetadata;
import com.cytadex.feature.tripplan.preferences.SortTypesSection;
import com.cytadex.feature.tripplan.preferences.TripPlanPreferencesScreenKt;

import app.tripplan.ui2.TextMetaDataKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class AccessibilityDelegatingLambda implements Function2 {
    /**
     * Chooses the branch in invoke: 0, 1, 2 or anything else.
     */
    public final int $tag;
    /**
     * First argument for whichever composable the tag picks: a UI state, a sort section or
     * dockless metadata.
     */
    public final Object $text;
    public final int $$changed;
    /**
     * Second argument: an event callback for tags 0 to 2, a Modifier otherwise.
     */
    public final Object $ui;

    /**
     * Argument order differs from field order: the first object goes to $text, the last to $ui,
     * the first int to $$changed and the second int is the tag.
     */
    public AccessibilityDelegatingLambda(Object obj, int i, int i2, Object obj2) {
        this.$tag = i2;
        this.$text = obj;
        this.$ui = obj2;
        this.$$changed = i;
    }

    // Re-invokes one of several composables; $tag selects which one.
    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer i_2Var;
        Unit unit = Unit.INSTANCE;
        // Any tag other than 0, 1 or 2 falls through to TextMetaData, so its fields must hold
        // DocklessMetadata and Modifier.
        switch (this.$tag) {
            case 0:
                AccessibilityPreferencesUiState accessibilityPreferencesUiState = (AccessibilityPreferencesUiState) this.$text;
                Function1 function1 = (Function1) this.$ui;
                i_2Var = (Composer) obj;
                ((Integer) obj2).getClass();
                // ORing with 1 sets bit 0 of the stored flags before updateChangedFlags gets them,
                // so stored flags of 6 are passed in as 7.
                AccessibilityScreenComposables.AccessibilityScaffold(accessibilityPreferencesUiState, function1, i_2Var, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return unit;
            case 1:
                AboutAndContactUiState aboutAndContactUiState = (AboutAndContactUiState) this.$text;
                Function1 function12 = (Function1) this.$ui;
                i_2Var = (Composer) obj;
                ((Integer) obj2).getClass();
                AboutAndContactUiKt.AboutAndContactContent(aboutAndContactUiState, function12, i_2Var, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return unit;
            case 2:
                SortTypesSection sortTypesSection = (SortTypesSection) this.$text;
                Function1 function13 = (Function1) this.$ui;
                i_2Var = (Composer) obj;
                ((Integer) obj2).intValue();
                TripPlanPreferencesScreenKt.SortTypeOptions(sortTypesSection, function13, i_2Var, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return unit;
            default:
                DocklessMetadata docklessMetadata = (DocklessMetadata) this.$text;
                Modifier g_2Var = (Modifier) this.$ui;
                i_2Var = (Composer) obj;
                ((Integer) obj2).getClass();
                TextMetaDataKt.TextMetaData(docklessMetadata, g_2Var, i_2Var, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return unit;
        }
    }
}
