/*
 * Builds a material3 scaffold from captured context, visibility state, UI state, content and
 * dismiss callback. invoke hands ScaffoldKt.a two remembered composable lambdas: one wrapping
 * content in AcknowledgementLambda variant 1, and a body, SmsScaffoldBody, that receives every
 * captured value.
 */
package com.cytadex.feature.ticketing.sms;

import androidx.compose.runtime.internal.ComposableLambdaKt;
import android.content.Context;

import androidx.compose.material3.ScaffoldKt;
import androidx.compose.runtime.MutableState;

import com.cytadex.feature.settings.about.acknowledgement.AcknowledgementLambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SmsScaffoldContent implements Function2 {
    public final Function0 content;
    public final MutableState visibleState;
    public final Function1 onDismiss;
    public final Context context;
    /**
     * Despite its name this field holds an SmsTicketsUiState, not a view model.
     */
    public final SmsTicketsUiState viewModel;

    public SmsScaffoldContent(Context context, MutableState visibleState, SmsTicketsUiState viewModel, Function0 content, Function1 onDismiss) {
        this.content = content;
        this.visibleState = visibleState;
        this.onDismiss = onDismiss;
        this.context = context;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object composerArg, Object num) {
        androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) composerArg;
        int $changed = ((Integer) num).intValue();
        // The mask here is 3 and 2, unlike the 129 and 128 used by the button lambdas. When the
        // check fails, composer.skipToGroupEnd() runs and no scaffold is built.
        if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            // content is read into a local once and passed to both lambdas.
            Function0 content = this.content;
            // Each lambda goes through rememberComposableLambda with its own fixed integer key, so
            // recompositions reuse the same holder.
            ScaffoldKt.a(null,
                    ComposableLambdaKt.rememberComposableLambda(1072736635, true,
                    new AcknowledgementLambda(content, 1), $composer, 54), null, null, null, 0,
                    0L, 0L, null, ComposableLambdaKt.rememberComposableLambda(1727610566, true, new SmsScaffoldBody(context, visibleState, viewModel, content, onDismiss), $composer, 54), $composer,
                    805306416, 509);
        } else {
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
