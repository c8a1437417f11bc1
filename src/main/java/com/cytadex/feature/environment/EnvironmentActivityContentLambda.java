/*
 * Supplies the content of the environment activity's screen as a composable callback. It either
 * skips the group or renders EnvironmentScaffold. The scaffold gets whether the activity has a
 * pending relaunch intent and a remembered callback that routes UI events to the activity's
 * onUiEvent.
 */
package com.cytadex.feature.environment;

import android.content.Intent;

import androidx.compose.runtime.Composer;

import callables.FunctionHandle;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class EnvironmentActivityContentLambda implements Function2 {
    public final EnvironmentActivity this$0;

    public EnvironmentActivityContentLambda(EnvironmentActivity environmentActivity) {
        this.this$0 = environmentActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer i_2Var = (Composer) obj;
        int changed = (Integer) obj2;
        int stable = EnvironmentActivity.$stable;
        boolean z = true;
        // Work is done unless the low two flag bits equal 2 and the composer can skip. With flags
        // 2 the arguments are false and 0, so the call may take the else branch.
        if (i_2Var.shouldExecute((changed & 3) != 2, changed & 1)) {
            EnvironmentActivity environmentActivity = this.this$0;
            // The scaffold's first argument is true only when relaunchIntent currently holds a
            // non-null Intent.
            if ((Intent) environmentActivity.relaunchIntent.getValue() == null) {
                z = false;
            }
            boolean zChanged = i_2Var.changedInstance(environmentActivity);
            // On first composition this returns Composer.Empty, so the callback is created then.
            Object objW = i_2Var.rememberedValue();
            // Remembers the UI event callback until the activity instance changes.
            if (zChanged || objW == Composer.Companion.getEmpty()) {
                EnvironmentActivity$onCreate$1$1$1 environmentActivity$onCreate$1$1$1 = new EnvironmentActivity$onCreate$1$1$1(1, environmentActivity, EnvironmentActivity.class, "onUiEvent", "onUiEvent$environment_release(Lcom/cytadex/feature/environment/EnvironmentUiEvent;)V", 0);
                i_2Var.updateRememberedValue(environmentActivity$onCreate$1$1$1);
                objW = environmentActivity$onCreate$1$1$1;
            }
            // Passes 0 as the change flags for the scaffold call.
            EnvironmentScreenKt.EnvironmentScaffold(z, (Function1) ((FunctionHandle) objW), i_2Var, 0);
        } else {
            i_2Var.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
