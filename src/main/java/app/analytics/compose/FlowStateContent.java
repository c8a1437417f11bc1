/*
 * Holds a flow key, minimum and maximum lifecycle states and a content lambda, and on each invoke
 * passes them with the given Composer to AnalyticsFlowComposables.ActivityFlowContent, returning
 * Unit. The flags it forwards come from updateChangedFlags applied to a fixed constant, not from a
 * stored value.
 */
package app.analytics.compose;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.lifecycle.Lifecycle;

import com.cytadex.analytics.AnalyticsFlowKey;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FlowStateContent implements Function2 {
    public final ComposableLambdaImpl $content;
    public final AnalyticsFlowKey $flowKey;
    public final Lifecycle.State $maxState;
    public final Lifecycle.State $minState;

    public FlowStateContent(AnalyticsFlowKey analyticsFlowKey, Lifecycle.State state, Lifecycle.State state2, ComposableLambdaImpl composableLambda, int i) {
        this.$flowKey = analyticsFlowKey;
        this.$minState = state;
        this.$maxState = state2;
        this.$content = composableLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        AnalyticsFlowComposables.ActivityFlowContent(this.$flowKey, this.$minState, this.$maxState, this.$content, composer, RecomposeScopeImplKt.updateChangedFlags(1572871));
        return Unit.INSTANCE;
    }
}
