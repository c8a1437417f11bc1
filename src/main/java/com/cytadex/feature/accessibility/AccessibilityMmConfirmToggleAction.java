/*
 * Builds the click action for the micro-mobility toggle. It flips the captured checked state and
 * shows a short confirmation toast when hiding is being turned on. It then passes a
 * SetHideMicroMobilityEvent with the new value to the event callback.
 */
package com.cytadex.feature.accessibility;

import com.sanjuan.redtulum.R;
import android.content.Context;
import android.widget.Toast;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class AccessibilityMmConfirmToggleAction implements Function0<Unit> {
    public final boolean $checked;
    public final Context $context;
    public final Function1 $onEvent;

    public AccessibilityMmConfirmToggleAction(boolean checked, Context context, Function1 function1) {
        this.$checked = checked;
        this.$context = context;
        this.$onEvent = function1;
    }

    @Override
    public final Unit invoke() {
        // The toast appears only when the new value is true, meaning $checked was false.
        boolean hideMicroMobility = !this.$checked;
        if (!this.$checked) {
            Toast.makeText(this.$context, R.string.settings_accessibility_mm_confirm, Toast.LENGTH_SHORT).show();
        }
        // The event always carries the inverse of $checked; with $checked true it sends false and
        // no toast is shown.
        this.$onEvent.invoke(new SetHideMicroMobilityEvent(hideMicroMobility));
        return Unit.INSTANCE;
    }
}
