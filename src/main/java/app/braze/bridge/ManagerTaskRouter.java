/*
 * Has the same shape as ManagerTaskDispatch over a d_2 instance, but invoke calls g_2.c for index
 * 0 and h_2.b for every other index. Swapping the two classes therefore changes which methods run.
 */
package app.braze.bridge;

import kotlin.jvm.functions.Function0;

public final class ManagerTaskRouter implements Function0 {
    public final com.braze.managers.d_2 manager;
    public final int caseIndex;

    public ManagerTaskRouter(com.braze.managers.d_2 manager, int caseIndex) {
        this.caseIndex = caseIndex;
        this.manager = manager;
    }

    @Override
    public Object invoke() {
        switch (this.caseIndex) {
            case 0: return com.braze.managers.g_2.c(this.manager);
            default: return com.braze.managers.h_2.b(this.manager);
        }
    }
}
