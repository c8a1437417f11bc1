/*
 * Stores a label, back, next and dismiss callbacks, lifecycle state bounds, a content lambda and a
 * default mask, then on each invoke calls AnalyticsFlowComposables.PopupFlowContent with them and
 * the supplied Composer. The change flags come from updateChangedFlags of a fixed constant, while
 * $$default is handed on unchanged as the last argument.
 */
package app.analytics.compose;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.lifecycle.Lifecycle;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class FlowStepContent implements Function2 {
    /**
     * Taken from the constructor's second int and passed after the flags with no bits changed.
     */
    public final int $$default;
    public final ComposableLambdaImpl $content;
    public final String $label;
    public final Lifecycle.State $maxState;
    public final Lifecycle.State $minState;
    public final Function1 $onBack;
    public final Function1 $onDismiss;
    public final Function1 $onNext;

    public FlowStepContent(String str, Function1 function1, Function1 function12, Function1 function13, Lifecycle.State state, Lifecycle.State state2, ComposableLambdaImpl composableLambda, int i, int i2) {
        this.$label = str;
        this.$onBack = function1;
        this.$onNext = function12;
        this.$onDismiss = function13;
        this.$minState = state;
        this.$maxState = state2;
        this.$content = composableLambda;
        this.$$default = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        AnalyticsFlowComposables.PopupFlowContent(this.$label, this.$onBack, this.$onNext, this.$onDismiss, this.$minState, this.$maxState, this.$content, composer, RecomposeScopeImplKt.updateChangedFlags(1572871), this.$$default);
        return Unit.INSTANCE;
    }
}
