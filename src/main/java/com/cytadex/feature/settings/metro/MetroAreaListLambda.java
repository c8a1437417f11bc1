/*
 * Captures the arguments of one MetroGroupItem call so Compose can rerun it with a fresh Composer,
 * passing the same metro area, selection flag, click callback and modifier each time.
 */
package com.cytadex.feature.settings.metro;

import com.cytadex.data.gtfs.metroareas.MetroAreaCountry;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class MetroAreaListLambda implements Function2 {
    public final MetroAreaCountry $metroArea;
    public final boolean $isSelected;
    public final Function1 $onClick;
    public final androidx.compose.ui.Modifier $modifier;

    /**
     * All four captured values are final, so rerunning the call through this object cannot change
     * which area or selection state is shown.
     */
    public MetroAreaListLambda(MetroAreaCountry metroArea, boolean z, Function1 function1, androidx.compose.ui.Modifier modifier, int i) {
        this.$metroArea = metroArea;
        this.$isSelected = z;
        this.$onClick = function1;
        this.$modifier = modifier;
    }

    /**
     * Calls MetroGroupItem again with the captured arguments. The incoming int is read but ignored,
     * so it must still be a Number.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Number) obj2).intValue();
        // The changed flags are always derived from the constant 1, never from the caller's int.
        int $changed = RecomposeScopeImplKt.updateChangedFlags(1);
        MetroSelectionUiKt.MetroGroupItem(this.$metroArea, this.$isSelected, this.$onClick, this.$modifier, composer, $changed);
        return Unit.INSTANCE;
    }
}
