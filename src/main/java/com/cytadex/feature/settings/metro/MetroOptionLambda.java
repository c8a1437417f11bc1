/*
 * Captures one SearchResultItem call (a pair plus a new-language flag, a selection callback and a
 * modifier) so Compose can repeat it with a new Composer.
 */
package com.cytadex.feature.settings.metro;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class MetroOptionLambda implements Function2 {
    /**
     * Passed unchanged to SearchResultItem; its element types are not checked here.
     */
    public final Pair $option;
    /**
     * Forwarded as is; this class never reads or alters it.
     */
    public final boolean $enableNewLanguage;
    public final Function1 $onSelected;
    public final androidx.compose.ui.Modifier $modifier;

    /**
     * All four captured values are final, so each invoke repeats the call with the same pair and
     * callback.
     */
    public MetroOptionLambda(Pair pair, boolean z, Function1 function1, androidx.compose.ui.Modifier modifier, int i) {
        this.$option = pair;
        this.$enableNewLanguage = z;
        this.$onSelected = function1;
        this.$modifier = modifier;
    }

    /**
     * Calls SearchResultItem with the captured pair, flag, callback and modifier. The trailing
     * constructor int is dropped and the incoming int is read but unused.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Number) obj2).intValue();
        // The flags come only from the constant 1.
        int $changed = RecomposeScopeImplKt.updateChangedFlags(1);
        MetroSelectionUiKt.SearchResultItem(this.$option, this.$enableNewLanguage, this.$onSelected, this.$modifier, composer, $changed);
        return Unit.INSTANCE;
    }
}
