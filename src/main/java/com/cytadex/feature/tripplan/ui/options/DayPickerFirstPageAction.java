/*
 * A click action that starts, in the captured scope, the coroutine body that
 * TripPlanTimePickerKt.turnDayPage builds for the pager with a step of -1. The action returns Unit
 * at once, without waiting for the page change.
 */
package com.cytadex.feature.tripplan.ui.options;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class DayPickerFirstPageAction implements Function0 {
    /**
     * Any launched turn belongs to this scope, so cancelling the scope also cancels a turn that is
     * still running.
     */
    public final CoroutineScope coroutineScope;
    public final androidx.compose.foundation.pager.PagerState pagerState;

    public DayPickerFirstPageAction(androidx.compose.foundation.pager.PagerState pagerState, CoroutineScope coroutineScope) {
        this.coroutineScope = coroutineScope;
        this.pagerState = pagerState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        CoroutineScope coroutineScope = this.coroutineScope;
        androidx.compose.foundation.pager.PagerState pagerState = this.pagerState;
        // The returned Job is discarded, so each click starts its own coroutine.
        // EmptyCoroutineContext adds nothing to the scope's own context, and the default start
        // schedules the coroutine right away.
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, TripPlanTimePickerKt.turnDayPage(pagerState, -1));
        return Unit.INSTANCE;
    }
}
