package config;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cytadex.data.configuration.ConfigurationKey;
import com.cytadex.data.core.configuration.TripPlanAlgorithmType;
import com.cytadex.data.core.configuration.TripPlanConfiguration;

import java.util.Map;

/**
 * The app's configuration, the "CONFIGURATION" app-data part: the server's string properties, each
 * read through a typed key of {@link ConfigKeys}.
 */
public class AppConfiguration {

    public static final ConfigurationKey<Float> DEFAULT_WALKING_SPEED_M_SEC = ConfigKeys.DEFAULT_WALKING_SPEED_M_SEC;

    @NonNull
    private final Map<String, String> properties;

    public AppConfiguration(@NonNull Map<String, String> properties) {
        this.properties = properties;
    }

    public <T> T get(@NonNull ConfigurationKey<T> key) {
        return key.read(properties);
    }

    /** The arrivals part: how far ahead an arrival's time is shown relative to now. */
    public ArrivalsConfig getArrivalsConfig() {
        return new ArrivalsConfig(get(ConfigKeys.ARRIVALS_RELATIVE_TIME_THRESHOLD_MINUTES));
    }

    /** The trip planner part: the algorithm type that the metro's trip planner uses. */
    public TripPlanConfiguration getTripPlanConfiguration() {
        return new TripPlanConfiguration(TripPlanAlgorithmType.valueOf(get(ConfigKeys.TRIP_PLAN_ALGORITHM_TYPE)));
    }

    /** The configuration that the application serves as its "user_configuration" service. */
    public static AppConfiguration get(@NonNull Context context) {
        return (AppConfiguration) context.getApplicationContext().getSystemService("user_configuration");
    }
}
