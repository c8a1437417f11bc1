/*
 * Holds the arguments of one TripPlanCard call (click callback, three color values, text, content
 * lambda and default mask) and replays it when invoked with a Composer. The typed invoke ignores
 * its int and always passes the same fixed flags through updateChangedFlags.
 */
package com.cytadex.feature.tripplan.ui.content.misc;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class CardLambda implements Function2 {
    public final ComposableLambdaImpl $content;
    public final int $default;
    public final long $disabledContainerColor;
    public final long $enabledContainerColor;
    public final Function0<Unit> $onClick;
    public final String $text;
    public final long $this_TripPlanCard;

    // The first int argument is not kept; the call always uses fixed changed flags.
    public CardLambda(Function0<Unit> function0, long j, long j2, long j3, String str, ComposableLambdaImpl composableLambdaImpl, int i, int i2) {
        this.$onClick = function0;
        // Passed as TripPlanCard's second argument, ahead of the enabled and disabled container
        // colors.
        this.$this_TripPlanCard = j;
        this.$enabledContainerColor = j2;
        this.$disabledContainerColor = j3;
        this.$text = str;
        this.$content = composableLambdaImpl;
        this.$default = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Integer) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // The stored content is handed over as a three-argument function, the form TripPlanCard
        // takes for its content parameter here.
        TripPlanItemsKt.TripPlanCard(this.$onClick, this.$this_TripPlanCard, this.$enabledContainerColor, this.$disabledContainerColor, this.$text, (kotlin.jvm.functions.Function3) this.$content, composer, RecomposeScopeImplKt.updateChangedFlags(196609), this.$default);
    }
}
