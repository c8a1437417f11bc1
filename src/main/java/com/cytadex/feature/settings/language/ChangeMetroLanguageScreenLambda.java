/*
 * Holds a modifier and a classId and, when Compose invokes it with a Composer and an int, renders
 * one of two composables with that modifier and returns Unit.
 */
package com.cytadex.feature.settings.language;

import androidx.compose.runtime.RecomposeScopeImplKt;

import com.cytadex.feature.settings.metro.MetroSelectionUiKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ChangeMetroLanguageScreenLambda implements Function2 {
    // Selects which composable this shared lambda renders
    public final int classId;
    public final androidx.compose.ui.Modifier modifier;

    /**
     * The classId given here is final, so one instance always renders the same composable.
     */
    public ChangeMetroLanguageScreenLambda(androidx.compose.ui.Modifier modifier, int i, int classId) {
        this.classId = classId;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int classId = this.classId;
        // The first argument must be a Composer and the second a Number, or the casts throw
        // ClassCastException.
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Number) obj2).intValue();
        // classId 0 renders ChangeMetroLanguageEmptyState; every other value, not only 1, renders
        // LoadingIndicator.
        switch (classId) {
            case 0:
                // The incoming int is discarded, and updateChangedFlags always gets the constant 1
                // in both branches.
                int $changed = RecomposeScopeImplKt.updateChangedFlags(1);
                ChangeMetroLanguageScreenKt.ChangeMetroLanguageEmptyState(this.modifier, composer, $changed);
                break;
            default:
                int $changed2 = RecomposeScopeImplKt.updateChangedFlags(1);
                MetroSelectionUiKt.LoadingIndicator(this.modifier, composer, $changed2);
                break;
        }
        return Unit.INSTANCE;
    }
}
