package com.cytadex.feature.environment;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;

import app.ui.button.ButtonStyle;
import app.ui.button.ButtonVariantsKt;
import app.payment.token.ConversionAdapter;
import functiontypes.FourArgFunction;
import uiresources.PainterLoader;
import uiresources.StringLoader;

import kotlin.Unit;

/**
 * Button content for four buttons. Tag 0 is Save, 1 is OK, 2 is Reset, and any other tag draws
 * icon, spacer and View text.
 */
public final class EnvironmentDialogButtonLambda implements FourArgFunction {
    public final int $tag;

    public EnvironmentDialogButtonLambda(int i) {
        this.$tag = i;
    }

    // Button content; $tag selects which button is drawn.
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        RowScope m0_2Var = (RowScope) obj;
        ButtonStyle it = (ButtonStyle) obj2;
        Composer i_2Var = (Composer) obj3;
        Integer changed = (Integer) obj4;
        int i = this.$tag;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0:
                int iCheckedIntValue = ConversionAdapter.checkedIntValue(changed, m0_2Var, "$this$Button", it, "style");
                if (i_2Var.shouldExecute((iCheckedIntValue & 129) != 128, iCheckedIntValue & 1)) {
                    TextKt.b("Save", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, i_2Var, 6, 0, 131070);
                } else {
                    i_2Var.skipToGroupEnd();
                }
                return unit;
            case 1:
                int iCheckedIntValue2 = ConversionAdapter.checkedIntValue(changed, m0_2Var, "$this$PositiveButton", it, "it");
                if (i_2Var.shouldExecute((iCheckedIntValue2 & 129) != 128, iCheckedIntValue2 & 1)) {
                    TextKt.b(StringLoader.load(i_2Var, com.sanjuan.redtulum.R.string.action_ok), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, i_2Var, 0, 0, 131070);
                } else {
                    i_2Var.skipToGroupEnd();
                }
                return unit;
            case 2:
                int iCheckedIntValue3 = ConversionAdapter.checkedIntValue(changed, m0_2Var, "$this$NegativeButton", it, "it");
                if (i_2Var.shouldExecute((iCheckedIntValue3 & 129) != 128, iCheckedIntValue3 & 1)) {
                    TextKt.b(StringLoader.load(i_2Var, com.sanjuan.redtulum.R.string.action_reset), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, i_2Var, 0, 0, 131070);
                } else {
                    i_2Var.skipToGroupEnd();
                }
                return unit;
            default:
                int iCheckedIntValue4 = ConversionAdapter.checkedIntValue(changed, m0_2Var, "$this$TrailingButton", it, "style");
                // If bits 4 and 5 are both clear, it adds 32 when i_2Var.K(it) is true and 16
                // otherwise. For example, 0 becomes 32 or 16.
                int zK = (iCheckedIntValue4 & 48) == 0 ? iCheckedIntValue4 | (i_2Var.changed(it) ? 32 : 16) : iCheckedIntValue4;
                // With bit 4 now in play, the mask widens to 145. For example, 144 takes the else
                // branch, while 145 or 16 draw the content.
                if (i_2Var.shouldExecute((zK & 145) != 144, zK & 1)) {
                    // The padding comes from the button style. 48 and 8 are passed as fixed
                    // values.
                    IconKt.a(PainterLoader.load(com.cytadex.feature.tripplan.TripPlanIcons.ic_map_16, 0, i_2Var), null, ButtonVariantsKt.contentPadding(it), 0L, i_2Var, 48, 8);
                    // This moves bits 4 and 5 of zK down to bits 1 and 2. For example, 32 gives 4,
                    // 16 gives 2, and 48 gives 6.
                    ButtonVariantsKt.Spacer(it, null, i_2Var, (zK >> 3) & 14);
                    TextKt.b(StringLoader.load(i_2Var, com.sanjuan.redtulum.R.string.action_view), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, i_2Var, 0, 0, 131070);
                } else {
                    i_2Var.skipToGroupEnd();
                }
                return unit;
        }
    }
}
