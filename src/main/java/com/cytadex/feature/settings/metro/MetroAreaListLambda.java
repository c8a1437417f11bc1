package com.cytadex.feature.settings.metro;

import com.cytadex.data.gtfs.metroareas.MetroAreaEntry;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MetroAreaListLambda implements Function2 {
    public final MetroAreaEntry $metroArea;
    public final boolean $isSelected;
    public final Function1 $onClick;
    public final androidx.compose.ui.g_2 $modifier;

    /**
     * The trailing int is not stored.
     */
    public MetroAreaListLambda(MetroAreaEntry metroArea, boolean z, Function1 function1, androidx.compose.ui.g_2 modifier, int i) {
        this.$metroArea = metroArea;
        this.$isSelected = z;
        this.$onClick = function1;
        this.$modifier = modifier;
    }

    /**
     * Calls RegionHeader again with the captured arguments. The incoming int is read but ignored,
     * so it must still be a Number.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.i_2 composer = (androidx.compose.runtime.i_2) obj;
        ((Number) obj2).intValue();
        int $changed = androidx.activity.a0_2.B(1);
        MetroSelectionUiKt.RegionHeader(this.$metroArea, this.$isSelected, this.$onClick, this.$modifier, composer, $changed);
        return Unit.a;
    }
}
