/*
 * Supplies a value derived from a shared list of row contents as a no-argument function. lambdaId
 * 0 gives the list's size; any other id gives the result of f_2.a on the same list.
 */
package com.cytadex.feature.tripplan.preferences.walking;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class WalkingCountProvider implements Function0 {
    // Selects which of the merged lambdas this instance runs.
    public final int lambdaId;
    public final ArrayList $rowContents;

    public WalkingCountProvider(int lambdaId, ArrayList rowContents) {
        this.lambdaId = lambdaId;
        this.$rowContents = rowContents;
    }

    @Override
    public final Object invoke() {
        switch (this.lambdaId) {
            case 0:
                return this.$rowContents.size();
            default:
                return com.braze.communication.f_2.a(this.$rowContents);
        }
    }
}
