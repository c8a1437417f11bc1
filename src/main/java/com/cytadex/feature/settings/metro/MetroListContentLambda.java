/*
 * Captures the arguments for a MetroSearchResults call so Compose can run that call again later as
 * a two-argument function of a Composer and a changed-flags int.
 */
package com.cytadex.feature.settings.metro;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.cytadex.data.gtfs.metroareas.MetroArea;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MetroListContentLambda implements Function2 {
    public final MetroArea metroArea;
    public final MetroSelectionState.SuccessState.SearchResults state;
    public final Function2 content;
    public final Modifier modifier;
    public final LazyListState listState;

    /**
     * The flags argument is accepted but not stored. Invoke always passes updateChangedFlags(1)
     * instead.
     */
    public MetroListContentLambda(MetroArea metroArea, MetroSelectionState.SuccessState.SearchResults searchResults, Function2 content, Modifier modifier, LazyListState listState, int flags) {
        this.metroArea = metroArea;
        this.state = searchResults;
        this.content = content;
        this.modifier = modifier;
        this.listState = listState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Number) obj2).intValue();
        MetroSelectionUiKt.MetroSearchResults(this.metroArea, this.state, this.content, this.modifier, this.listState, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
