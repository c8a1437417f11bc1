/*
 * Supplies icon content for Compose buttons as a four-argument lambda chosen by classId: 0 draws
 * the g1.a_2.a() vector described by the action_back string, 1 draws the
 * ic_controls_preferences_24 drawable, and any other value draws the same vector as 0 with a null
 * description.
 */
package com.cytadex.feature.settings.metro;

import com.sanjuan.redtulum.R;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.material3.IconKt;

import buttons.ButtonContentState;


import app.payment.token.ConversionAdapter;

import kotlin.Unit;


public final class MetroIconButtonLambda implements sa0.o_2 {
    // Selects which icon this shared lambda renders
    public final int classId;

    public MetroIconButtonLambda(int classId) {
        this.classId = classId;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        int classId = this.classId;
        // The four casts run before the switch, so every classId needs the same argument types:
        // row scope, button state, Composer and boxed Integer.
        RowScope $this$IconButton = (RowScope) obj;
        ButtonContentState it = (ButtonContentState) obj2;
        androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) obj3;
        Integer $changed = (Integer) obj4;
        switch (classId) {
            case 0: {
                int $dirty = ConversionAdapter.checkedIntValue($changed, $this$IconButton, "$this$IconButton", it, "it");
                // For example, $dirty = 128 gives 128 & 129 = 128, so false is passed and the
                // group may be skipped; $dirty = 129 passes true.
                if ($composer.shouldExecute(($dirty & 129) != 128, $dirty & 1)) {
                    IconKt.b(g1.a_2.a(), b2.e_2.b($composer, R.string.action_back), null, 0L, $composer, 0, 12);
                } else {
                    $composer.skipToGroupEnd();
                }
                break;
            }
            case 1: {
                int $dirty = ConversionAdapter.checkedIntValue($changed, $this$IconButton, "$this$IconButton", it, "it");
                if ($composer.shouldExecute(($dirty & 129) != 128, $dirty & 1)) {
                    // Unlike case 0, no description text is passed here, and the next-to-last
                    // argument is 48 instead of 0.
                    IconKt.b(b2.f_2.b($composer, R.drawable.ic_controls_preferences_24), null, null, 0L, $composer, 48, 12);
                } else {
                    $composer.skipToGroupEnd();
                }
                break;
            }
            default: {
                int $dirty = ConversionAdapter.checkedIntValue($changed, $this$IconButton, "$this$IconButton", it, "it");
                if ($composer.shouldExecute(($dirty & 129) != 128, $dirty & 1)) {
                    IconKt.b(g1.a_2.a(), null, null, 0L, $composer, 48, 12);
                } else {
                    $composer.skipToGroupEnd();
                }
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
