package app.braze.bridge;

import com.sanjuan.redtulum.R;
import android.content.Context;
import android.widget.Toast;

import com.cytadex.feature.accessibility.SetTripPlanAccessibleRouteEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * For caseIndex 1, first is a Context and second a Function1; another type throws
 * ClassCastException inside invoke. R8 merged the marketing SDK's own lambdas into this class too
 * (the other case indexes); the SDK holds them, so they are not here.
 */
public final class MultiTaskDispatch implements Function0<Unit> {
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
    public Unit invoke() {
        switch (this.caseIndex) {
            case 1:
                Context context = (Context) this.first;
                Function1 onCheckedChange = (Function1) this.second;
                boolean pressed = this.enabled;
                // The new state is the opposite of the pressed flag. For example, pressed false
                // gives checked true, a toast, and an event carrying true.
                boolean checked = !pressed;
                // Confirm only when accessible routes are being switched on.
                if (!pressed) {
                    Toast.makeText(context, R.string.settings_accessibility_routes_confirm, Toast.LENGTH_SHORT).show();
                }
                onCheckedChange.invoke(new SetTripPlanAccessibleRouteEvent(checked));
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }
}
