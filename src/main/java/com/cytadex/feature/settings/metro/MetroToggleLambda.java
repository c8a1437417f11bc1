/*
 * Captures the arguments for a MetroItem call so it can run again later with a Composer and a
 * changed-flags int.
 */
package com.cytadex.feature.settings.metro;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.cytadex.data.gtfs.metroareas.MetroArea;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MetroToggleLambda implements Function2 {
    public final MetroArea metroArea;
    public final boolean enabled;
    public final Function1 onChange;
    public final Modifier modifier;

    /**
     * flags is not kept. Invoke always hands updateChangedFlags(1) to MetroItem.
     */
    public MetroToggleLambda(MetroArea metroArea, boolean enabled, Function1 onChange, Modifier modifier, int flags) {
        this.metroArea = metroArea;
        this.enabled = enabled;
        this.onChange = onChange;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Number) obj2).intValue();
        // The cast assumes the first argument is a Composer. Anything else throws
        // ClassCastException before MetroItem runs.
        MetroSelectionUiKt.MetroItem(this.metroArea, this.enabled, this.onChange, this.modifier, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
