package com.cytadex.feature.settings.metro.progress;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;

import app.ui.button.ButtonStyle;

import functiontypes.QuadFunction;

import kotlin.Unit;

import app.payment.token.ConversionAdapter;

/**
 * Button content that renders `text`, with every other text argument left at its default.
 */
public final class ProgressTextButtonLambda implements QuadFunction {
    public final String text;

    public ProgressTextButtonLambda(String text) {
        this.text = text;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        RowScope scope = (RowScope) obj;
        ButtonStyle buttonStyle = (ButtonStyle) obj2;
        Composer composer = (Composer) obj3;
        // Validates both receivers by parameter name before unboxing the int flags.
        int changedFlags = ConversionAdapter.checkedIntValue((Integer) obj4, scope, "$this$TextButton", buttonStyle, "it");
        // Example: flags 128 gives (128 & 129) == 128, so rendering is skipped. Flags 0 or 129
        // renders.
        if (composer.shouldExecute((changedFlags & 129) != 128, changedFlags & 1)) {
            TextKt.b(this.text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
