/*
 * Holds the same i_2 model type as ModelTaskDispatch but routes index 0 to m_2.e and every other
 * index to z_2.b when invoke runs.
 */
package app.braze.bridge;

import kotlin.jvm.functions.Function0;

public final class ModelTaskRouter implements Function0 {
    public final com.braze.models.i_2 model;
    public final int caseIndex;

    public ModelTaskRouter(com.braze.models.i_2 model, int caseIndex) {
        this.caseIndex = caseIndex;
        this.model = model;
    }

    @Override
    public Object invoke() {
        switch (this.caseIndex) {
            case 0: return com.braze.managers.m_2.e(this.model);
            default: return com.braze.managers.z_2.b(this.model);
        }
    }
}
