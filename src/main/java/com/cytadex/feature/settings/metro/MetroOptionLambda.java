package com.cytadex.feature.settings.metro;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MetroOptionLambda implements Function2 {
    public final Pair $option;
    public final boolean $enableNewLanguage;
    public final Function1 $onSelected;
    public final androidx.compose.ui.g_2 $modifier;

    public MetroOptionLambda(Pair pair, boolean z, Function1 function1, androidx.compose.ui.g_2 modifier, int i) {
        this.$option = pair;
        this.$enableNewLanguage = z;
        this.$onSelected = function1;
        this.$modifier = modifier;
    }

    /**
     * Calls MetroItem with the captured pair, flag, callback and modifier. The trailing
     * constructor int is dropped and the incoming int is read but unused.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.i_2 composer = (androidx.compose.runtime.i_2) obj;
        ((Number) obj2).intValue();
        int $changed = androidx.activity.a0_2.B(1);
        MetroSelectionUiKt.MetroItem(this.$option, this.$enableNewLanguage, this.$onSelected, this.$modifier, composer, $changed);
        return Unit.a;
    }
}
