package com.cytadex.feature.tripplan.ui.options;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;

/**
 * Launches a coroutine on the pager state in the captured scope. invoke returns at once without
 * waiting for it.
 */
public final class DayPickerFirstPageAction implements Function0 {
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
        // The coroutine belongs to coroutineScope, so cancelling that scope cancels it.
        BuildersKt.launch$default(coroutineScope, null, null, new TripPlanTimePickerKt$TripPlanDayPicker$1$2$1$1(pagerState, null), 3, null);
        return Unit.INSTANCE;
    }
}
