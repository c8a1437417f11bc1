/*
 * Holds the arguments of one RouteLocation call so that the call can be repeated with whatever
 * composer invoke is given. The changed mask stored at construction is reused on every replay. The
 * changed argument passed to invoke is not read, so the constructor fixes all inputs.
 */
package com.cytadex.feature.tripplan.ui.options;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * Invoking this calls RouteLocation again with the captured click handler, leading and badge
 * content, label and width, plus the composer passed in.
 */
public final class ComposableTextLambda implements Function2 {
    /**
     * This holds the changed flags of the original call. Bit 0 is always set on it before it is
     * reused.
     */
    public final int $$changed;
    public final ComposableLambdaImpl $badgeContent;
    public final String $label;
    public final Function0<Unit> $onClick;
    public final float $width;
    /**
     * This is forwarded together with the badge content, with both cast from ComposableLambdaImpl
     * to Function2 at the call.
     */
    public final ComposableLambdaImpl $leadingContent;

    public ComposableTextLambda(Function0<Unit> onClick, ComposableLambdaImpl leadingContent, ComposableLambdaImpl badgeContent, String label, float width, int $$changed) {
        this.$onClick = onClick;
        this.$leadingContent = leadingContent;
        this.$badgeContent = badgeContent;
        this.$label = label;
        this.$width = width;
        this.$$changed = $$changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        // ORing in 1 sets the lowest bit before updateChangedFlags sees the mask. A stored mask of
        // 6, for example, is passed on as 7.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        TripPlanLocationKt.RouteLocation(this.$onClick, (Function2) this.$leadingContent, (Function2) this.$badgeContent, this.$label, this.$width, (Composer) composerArg, updatedFlags);
        return Unit.INSTANCE;
    }
}
