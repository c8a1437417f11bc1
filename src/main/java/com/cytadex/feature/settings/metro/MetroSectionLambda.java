/*
 * Captures a MetroSelectionContent call so Compose can rerun it with a new Composer, keeping the
 * original index, highlight text, state, callbacks and changed flags.
 */
package com.cytadex.feature.settings.metro;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class MetroSectionLambda implements Function2 {
    public final int $index;
    public final String $highlight;
    public final MetroSelectionState $state;
    public final Function1 $onSelected;
    public final Function2 $content;
    public final int $$dirty;

    /**
     * Captures every MetroSelectionContent argument so the same call can be repeated with identical
     * values.
     */
    public MetroSectionLambda(int index, String highlight, MetroSelectionState state, Function1 onSelected, Function2 content, int dirty) {
        this.$index = index;
        this.$highlight = highlight;
        this.$state = state;
        this.$onSelected = onSelected;
        this.$content = content;
        this.$$dirty = dirty;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) obj;
        ((Number) obj2).intValue();
        // The captured flags are OR-ed with 1 before updateChangedFlags (for example, 8 becomes
        // 9), and the incoming int is ignored.
        int $changed = RecomposeScopeImplKt.updateChangedFlags($$dirty | 1);
        // The state passed is the one captured at construction, so a newer MetroSelectionState
        // needs a new instance.
        MetroSelectionUiKt.MetroSelectionContent($index, $highlight, $state, $onSelected, $content, $composer, $changed);
        return Unit.INSTANCE;
    }
}
