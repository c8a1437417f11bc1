package com.cytadex.feature.tripplan.ui.content.misc;

import com.sanjuan.redtulum.R;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;


import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import resources.IconResources;

public final class CongestionIconContent implements Function2 {
    public final long $tint;

    public CongestionIconContent(long j) {
        this.$tint = j;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Integer) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // (i & 3) != 2 fails only for low bits 10, as with i = 2 or 10. When o returns false, D
        // runs and the congestion icon is not drawn.
        if (!composer.shouldExecute(i & 1, (i & 3) != 2)) {
            composer.skipToGroupEnd();
            return;
        }
        IconKt.b(IconResources.painterResource(composer, R.drawable.ic_congestion_12), null, null, this.$tint, composer, 48, 4);
    }
}
