package com.cytadex.feature.tripplan.ui.content.misc;

import com.sanjuan.redtulum.R;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;


import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import resources.IconResources;

public final class FuelIconContent implements Function2 {
    public final long $tint;

    public FuelIconContent(long j) {
        this.$tint = j;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Integer) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // The second argument to o is false only when the low two bits of i are exactly 2, for
        // example i = 2 or 6. When o returns false, the icon call is skipped and only D runs.
        if (!composer.shouldExecute(i & 1, (i & 3) != 2)) {
            composer.skipToGroupEnd();
            return;
        }
        IconKt.b(IconResources.painterResource(composer, R.drawable.ic_fuel_12), null, null, this.$tint, composer, 48, 4);
    }
}
