package configurator

import android.content.Context
import android.content.Intent

/** Gives the intent of the developer options screen, or null where the build has none. */
interface EnvironmentConfigurator {
    operator fun invoke(context: Context): Intent?
}
