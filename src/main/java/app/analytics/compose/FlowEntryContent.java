/*
 * Holds the arguments of an AnalyticsFlowComposables.AnalyticsFlowContent call and repeats that
 * call each time it is invoked as a two-argument function. The constructor copies the flow key,
 * the begin and end callbacks, the lifecycle state bounds, the content lambda and the change flags
 * into final fields, and invoke passes them back with the supplied Composer and returns Unit.
 */
package app.analytics.compose;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.lifecycle.Lifecycle;

import com.cytadex.analytics.AnalyticsFlowKey;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FlowEntryContent implements Function2 {
    /**
     * Forwarded on every invoke with its lowest bit set before updateChangedFlags: a stored 6 is
     * passed on as 7, while 7 stays 7.
     */
    public final int $$changed;
    public final ComposableLambdaImpl $content;
    public final AnalyticsFlowKey $flowKey;
    public final Lifecycle.State $maxState;
    public final Lifecycle.State $minState;
    public final Function0 $onBegin;
    public final Function0 $onEnd;

    public FlowEntryContent(AnalyticsFlowKey analyticsFlowKey, Function0 function0, Function0 function02, Lifecycle.State state, Lifecycle.State state2, ComposableLambdaImpl composableLambda, int i) {
        this.$flowKey = analyticsFlowKey;
        this.$onBegin = function0;
        this.$onEnd = function02;
        this.$minState = state;
        this.$maxState = state2;
        this.$content = composableLambda;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        AnalyticsFlowComposables.AnalyticsFlowContent(this.$flowKey, this.$onBegin, this.$onEnd, this.$minState, this.$maxState, this.$content, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
