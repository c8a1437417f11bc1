/*
 * Defers one of three static calls on a captured JSONObject until invoke. Index 0 picks n0_2.a,
 * index 1 picks dust c_2.b, and any other index picks the triggers c_2.a call.
 */
package app.braze.bridge;

import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

public final class JsonTaskDispatch implements Function0 {
    /**
     * Kept as a reference with no copy made here, so changes to the object after construction are
     * seen when invoke runs.
     */
    public final JSONObject json;
    public final int caseIndex;

    public JsonTaskDispatch(JSONObject json, int caseIndex) {
        this.caseIndex = caseIndex;
        this.json = json;
    }

    @Override
    public Object invoke() {
        switch (this.caseIndex) {
            case 0: return com.braze.managers.n0_2.a(this.json);
            case 1: return com.braze.models.dust.c_2.b(this.json);
            default: return com.braze.triggers.actions.c_2.a(this.json);
        }
    }
}
