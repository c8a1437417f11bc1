package app.braze.bridge;

import com.sanjuan.redtulum.R;
import android.content.Context;
import android.widget.Toast;

import com.braze.Braze;
import com.braze.managers.y_2;
import com.cytadex.feature.accessibility.SetTripPlanAccessibleRouteEvent;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The types of first and second depend on caseIndex: two Strings for 0, a Context and a Function1
 * for 1, a String and a Set otherwise. A mismatch throws ClassCastException inside invoke.
 */
public final class MultiTaskDispatch implements Function0 {
    public final Object first;
    public final Object second;
    public final boolean enabled;
    public final int caseIndex;

    public MultiTaskDispatch(int caseIndex, Object first, Object second, boolean enabled) {
        this.caseIndex = caseIndex;
        this.enabled = enabled;
        this.first = first;
        this.second = second;
    }

    @Override
    public Object invoke() {
        switch (this.caseIndex) {
            case 0:
                String p0 = (String) this.first;
                String p1 = (String) this.second;
                return y_2.a(this.enabled, p0, p1);
            case 1:
                Context context = (Context) this.first;
                Function1 onCheckedChange = (Function1) this.second;
                boolean pressed = this.enabled;
                // The new state is the opposite of the pressed flag. For example, pressed false
                // gives checked true, a toast, and an event carrying true.
                boolean checked = !pressed;
                // Confirm only when accessible routes are being switched on.
                if (!pressed) {
                    // A duration of 0 equals Toast.LENGTH_SHORT.
                    Toast.makeText(context, R.string.settings_accessibility_routes_confirm, 0).show();
                }
                onCheckedChange.invoke(new SetTripPlanAccessibleRouteEvent(checked));
                return Unit.INSTANCE;
            default:
                String key = (String) this.first;
                Set filters = (Set) this.second;
                return Braze.x(key, filters, this.enabled);
        }
    }

    /**
     * Fixes caseIndex at 2, so invoke always takes the default branch and calls Braze.x with these
     * three values. The parameter order differs from the other constructor.
     */
    public MultiTaskDispatch(String key, Set filters, boolean value) {
        this.caseIndex = 2;
        this.first = key;
        this.second = filters;
        this.enabled = value;
    }
}
