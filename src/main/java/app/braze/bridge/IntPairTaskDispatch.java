/*
 * Captures two ints and defers a static call until invoke. Index 0 passes them, in order, to
 * l0_2.a, and every other index passes them to BrazeImageUtils.h.
 */
package app.braze.bridge;

import com.braze.support.BrazeImageUtils;

import kotlin.jvm.functions.Function0;

public final class IntPairTaskDispatch implements Function0 {
    public final int first;
    public final int caseIndex;
    public final int second;

    public IntPairTaskDispatch(int first, int second, int caseIndex) {
        this.caseIndex = caseIndex;
        this.first = first;
        this.second = second;
    }

    @Override
    public Object invoke() {
        // With first 3 and second 4, index 0 calls l0_2.a(3, 4), while index 1 or 5 calls
        // BrazeImageUtils.h(3, 4); the argument order never swaps.
        switch (this.caseIndex) {
            case 0: return com.braze.managers.l0_2.a(this.first, this.second);
            default: return BrazeImageUtils.h(this.first, this.second);
        }
    }
}
