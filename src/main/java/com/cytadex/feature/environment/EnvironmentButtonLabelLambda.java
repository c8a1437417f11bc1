package com.cytadex.feature.environment;

import com.sanjuan.redtulum.R;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;

import app.ui.button.ButtonStyle;
import app.payment.token.ConversionAdapter;
import functiontypes.FourArgFunction;
import uiresources.StringLoader;

import kotlin.Unit;

/**
 * Label content shared by three buttons. Tag 0 draws fixed English text, tag 1 draws the buy
 * string, and any other tag draws the done string.
 */
public final class EnvironmentButtonLabelLambda implements FourArgFunction {
    public final int $tag;

    public EnvironmentButtonLabelLambda(int i) {
        this.$tag = i;
    }

    // Button label content; $tag selects which label is drawn.
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        RowScope OutlinedButton = (RowScope) obj;
        ButtonStyle style = (ButtonStyle) obj2;
        Composer i_2Var = (Composer) obj3;
        Integer changed = (Integer) obj4;
        int i = this.$tag;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0:
                int iCheckedIntValue = ConversionAdapter.checkedIntValue(changed, OutlinedButton, "$this$OutlinedButton", style, "style");
                // The test is false only when the flags have bit 7 set and bit 0 clear. For
                // example, 128 takes the else branch, while 129 or 0 draw the label.
                if (i_2Var.shouldExecute((iCheckedIntValue & 129) != 128, iCheckedIntValue & 1)) {
                    // The literal text passes 6 as flags, while the resource-loaded texts pass 0.
                    TextKt.b("Change Developer Options", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, i_2Var, 6, 0, 131070);
                } else {
                    i_2Var.skipToGroupEnd();
                }
                return unit;
            case 1:
                // Each branch passes checkedIntValue the receiver and parameter names of its own
                // calling lambda.
                int iCheckedIntValue2 = ConversionAdapter.checkedIntValue(changed, OutlinedButton, "$this$TrailingButtonLabel", style, "it");
                if (i_2Var.shouldExecute((iCheckedIntValue2 & 129) != 128, iCheckedIntValue2 & 1)) {
                    TextKt.b(StringLoader.load(i_2Var, R.string.buy), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, i_2Var, 0, 0, 131070);
                } else {
                    i_2Var.skipToGroupEnd();
                }
                return unit;
            default:
                int iCheckedIntValue3 = ConversionAdapter.checkedIntValue(changed, OutlinedButton, "$this$PositiveButton", style, "it");
                if (i_2Var.shouldExecute((iCheckedIntValue3 & 129) != 128, iCheckedIntValue3 & 1)) {
                    TextKt.b(StringLoader.load(i_2Var, com.sanjuan.redtulum.R.string.action_done), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, i_2Var, 0, 0, 131070);
                } else {
                    i_2Var.skipToGroupEnd();
                }
                return unit;
        }
    }
}
