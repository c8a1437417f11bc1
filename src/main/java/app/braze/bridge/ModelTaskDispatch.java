/*
 * Defers one of four static calls on a captured i_2 model. Indexes 0 to 2 call m_2.b, m_2.c and
 * m_2.d, and any other index calls storage t_2.b.
 */
package app.braze.bridge;

import kotlin.jvm.functions.Function0;

public final class ModelTaskDispatch implements Function0 {
    public final com.braze.models.i_2 model;
    public final int caseIndex;

    public ModelTaskDispatch(com.braze.models.i_2 model, int caseIndex) {
        this.caseIndex = caseIndex;
        this.model = model;
    }

    @Override
    public Object invoke() {
        // Index 3 and index 9 both reach the storage call, since only 0, 1 and 2 have their own
        // case.
        switch (this.caseIndex) {
            case 0: return com.braze.managers.m_2.b(this.model);
            case 1: return com.braze.managers.m_2.c(this.model);
            case 2: return com.braze.managers.m_2.d(this.model);
            default: return com.braze.storage.t_2.b(this.model);
        }
    }
}
