/*
 * Adapts two composable calls to one two-argument callback that Compose can invoke again to
 * recompose. Tag 0 draws the environment screen's ExposedDropdownField, and tag 1 draws a
 * MetroLanguageItem for the language settings. Each constructor fixes its tag and stores its four
 * arguments in shared fields whose names do not match what they hold. invoke casts them back by
 * tag.
 */
package com.cytadex.feature.environment;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.Composer;

import com.cytadex.feature.settings.language.ChangeMetroLanguageScreenKt;

import kotlinx.collections.immutable.ImmutableList;
import metro.MetroLanguage;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class EnvironmentLanguageScreenLambda implements Function2 {
    /**
     * Set by the constructor used: 0 for the dropdown, 1 for the language item.
     */
    public final int $tag;
    public final String $title;
    /**
     * Holds the option list for tag 0 and the selection callback for tag 1.
     */
    public final Object $viewModelStoreProvider;
    /**
     * Holds the second string for tag 0 and the Modifier for tag 1.
     */
    public final Object $owner;
    /**
     * Holds the MutableState for tag 0 and the MetroLanguage for tag 1.
     */
    public final Object $viewModelStoreOwner;

    /**
     * Always tag 0. The MutableState, ComposeContent, title and second string are stored for
     * ExposedDropdownField.
     */
    public EnvironmentLanguageScreenLambda(MutableState a1_2Var, ImmutableList composeContent, String str, String str2, int i) {
        this.$tag = 0;
        this.$viewModelStoreOwner = a1_2Var;
        this.$viewModelStoreProvider = composeContent;
        this.$title = str;
        this.$owner = str2;
    }

    /**
     * Sets tag 1, which invoke handles in its default branch.
     */
    public EnvironmentLanguageScreenLambda(MetroLanguage metroLanguage, String str, Function1 function1, androidx.compose.ui.Modifier g_1, int i) {
        this.$tag = 1;
        this.$viewModelStoreOwner = metroLanguage;
        this.$title = str;
        this.$viewModelStoreProvider = function1;
        this.$owner = g_1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer i_2Var = (Composer) obj;
        ((Integer) obj2).getClass();
        Unit unit = Unit.INSTANCE;
        switch (this.$tag) {
            case 0:
                // Flags are the fixed value 28039 passed through RecomposeScopeImplKt.updateChangedFlags, not a captured value.
                EnvironmentScreenKt.ExposedDropdownField((MutableState) this.$viewModelStoreOwner, (ImmutableList) this.$viewModelStoreProvider, this.$title, (String) this.$owner, i_2Var, RecomposeScopeImplKt.updateChangedFlags(28039));
                return unit;
            default:
                // This uses a fixed flags value of 1 passed through RecomposeScopeImplKt.updateChangedFlags.
                ChangeMetroLanguageScreenKt.MetroLanguageItem((MetroLanguage) this.$viewModelStoreOwner, this.$title, (Function1) this.$viewModelStoreProvider, (androidx.compose.ui.Modifier) this.$owner, i_2Var, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
        }
    }
}
