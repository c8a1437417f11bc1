/*
 * Captures a long and an index. On invoke, it passes the long to h_2.a for index 0, n_2.a for
 * index 1, or r_2.a for any other index, and returns that result.
 */
package app.braze.bridge;

import kotlin.jvm.functions.Function0;

public final class LongTaskDispatch implements Function0 {
    public final long timestamp;
    public final int caseIndex;

    public LongTaskDispatch(long timestamp, int caseIndex) {
        this.caseIndex = caseIndex;
        this.timestamp = timestamp;
    }

    @Override
    public Object invoke() {
        switch (this.caseIndex) {
            case 0: return com.braze.managers.h_2.a(this.timestamp);
            case 1: return com.braze.managers.n_2.a(this.timestamp);
            default: return com.braze.managers.r_2.a(this.timestamp);
        }
    }
}
