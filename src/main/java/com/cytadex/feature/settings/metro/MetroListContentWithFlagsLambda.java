/*
 * Holds the arguments for a MetroSearchResultList call so the composer can run it again later,
 * supplying a Composer as the first argument.
 */
package com.cytadex.feature.settings.metro;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.cytadex.data.gtfs.metroareas.MetroArea;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Same as MetroListContentLambda but calls MetroSearchResultList and keeps the caller's flags.
 */
public final class MetroListContentWithFlagsLambda implements Function2 {
    public final MetroArea metroArea;
    public final MetroSelectionState.SuccessState.SearchResults state;
    public final Function2 content;
    public final Modifier modifier;
    public final LazyListState listState;
    /**
     * The caller's changed flags, kept so that each re-invocation passes them on with the lowest
     * bit set.
     */
    public final int flags;

    public MetroListContentWithFlagsLambda(MetroArea metroArea, MetroSelectionState.SuccessState.SearchResults searchResults, Function2 content, Modifier modifier, LazyListState listState, int flags) {
        this.metroArea = metroArea;
        this.state = searchResults;
        this.content = content;
        this.modifier = modifier;
        this.listState = listState;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Number) obj2).intValue();
        // ORing in 1 sets bit 0, the bit the other lambdas here hand to shouldExecute. For
        // example, flags 6 becomes 7 before updateChangedFlags sees it.
        MetroSelectionUiKt.MetroSearchResultList(this.metroArea, this.state, this.content, this.modifier, this.listState, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
