/*
 * Defers a call on a captured d_2 instance until invoke. Index 0 returns g_2.b(manager), and any
 * other index returns h_2.a(manager).
 */
package app.braze.bridge;

import kotlin.jvm.functions.Function0;

public final class ManagerTaskDispatch implements Function0 {
    public final com.braze.managers.d_2 manager;
    public final int caseIndex;

    public ManagerTaskDispatch(com.braze.managers.d_2 manager, int caseIndex) {
        this.caseIndex = caseIndex;
        this.manager = manager;
    }

    @Override
    public Object invoke() {
        // Index 2 behaves exactly like index 1, since only 0 has its own case.
        switch (this.caseIndex) {
            case 0: return com.braze.managers.g_2.b(this.manager);
            default: return com.braze.managers.h_2.a(this.manager);
        }
    }
}
