package features;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

/**
 * The app's local feature gates: each gate is on unless the app's "feature_gates" preferences
 * turn it off under its name.
 */
public final class FeatureGate {

    /** The taxi button on the nearby map. */
    public static final Gate TAXI_FAB = new Gate("TAXI_FAB");

    /** The preferences that hold the gates turned off. */
    @NonNull
    public final SharedPreferences state;

    private FeatureGate(@NonNull SharedPreferences state) {
        this.state = state;
    }

    @NonNull
    public static FeatureGate get(@NonNull Context context) {
        return new FeatureGate(context.getApplicationContext().getSharedPreferences("feature_gates", Context.MODE_PRIVATE));
    }

    /** One gate, named by its preference key. */
    public static final class Gate {
        @NonNull
        public final String name;

        public Gate(@NonNull String name) {
            this.name = name;
        }

        public boolean isEnabled(@NonNull SharedPreferences state) {
            return state.getBoolean(name, true);
        }
    }
}
