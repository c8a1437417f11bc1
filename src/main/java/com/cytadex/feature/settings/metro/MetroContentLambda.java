/*
 * Captures the nine arguments of a MetroSearchBar call so it can be repeated with a new Composer,
 * with the captured $$dirty feeding the changed flags.
 */
package com.cytadex.feature.settings.metro;

import com.cytadex.data.gtfs.metroareas.MetroArea;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class MetroContentLambda implements Function2 {
    public final int $index;
    public final String $countryName;
    public final MetroArea $group;
    public final MetroSelectionState.SuccessState.SearchResults $option;
    public final Function1 $onSelected;
    public final Function2 $content;
    public final androidx.compose.ui.Modifier $modifier;
    public final boolean $isSelected;
    /**
     * Holds the changed flags of the original call; it is not passed to MetroSearchBar directly
     * but is OR-ed with 1 first.
     */
    public final int $$dirty;

    public MetroContentLambda(int i, String str, MetroArea group, MetroSelectionState.SuccessState.SearchResults searchResults, Function1 function1, Function2 function2, androidx.compose.ui.Modifier modifier, boolean z, int i2) {
        this.$index = i;
        this.$countryName = str;
        this.$group = group;
        this.$option = searchResults;
        this.$onSelected = function1;
        this.$content = function2;
        this.$modifier = modifier;
        this.$isSelected = z;
        this.$$dirty = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) obj;
        ((Number) obj2).intValue();
        // Setting bit 0 makes the flags odd: a captured 4 becomes 5, and a captured 5 stays 5.
        int $changed = RecomposeScopeImplKt.updateChangedFlags($$dirty | 1);
        // Arguments are forwarded in constructor order, so the index, country name, group and
        // search results reach the same parameters as in the original call.
        MetroSelectionUiKt.MetroSearchBar($index, $countryName, $group, $option, $onSelected, $content, $modifier, $isSelected, $composer, $changed);
        return Unit.INSTANCE;
    }
}
