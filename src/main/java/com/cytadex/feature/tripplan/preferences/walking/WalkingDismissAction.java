/*
 * Dismisses the maximum walking time dialog by setting the shared showMaxWalkingDialog state to
 * false. Both lambda ids do exactly the same thing, so instances built with either id behave
 * alike.
 */
package com.cytadex.feature.tripplan.preferences.walking;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class WalkingDismissAction implements Function0 {
    // Selects which of the merged lambdas this instance runs.
    public final int lambdaId;
    public final MutableState $showMaxWalkingDialog$delegate;

    public WalkingDismissAction(MutableState showMaxWalkingDialog, int lambdaId) {
        this.lambdaId = lambdaId;
        this.$showMaxWalkingDialog$delegate = showMaxWalkingDialog;
    }

    @Override
    public final Object invoke() {
        switch (this.lambdaId) {
            case 0:
                // Writing to the MutableState notifies Compose, so every composable that reads
                // this state recomposes with the value false.
                this.$showMaxWalkingDialog$delegate.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            default:
                this.$showMaxWalkingDialog$delegate.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
        }
    }
}
