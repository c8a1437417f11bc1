/*
 * Holds a single composable lambda in a companion field, built once with a fixed key, and exposes
 * it to Java as a static field through @JvmField.
 */
package app.tripplan.ui2

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import com.cytadex.feature.settings.about.AboutListLambda

class ComposableLambdaHolder {
    public companion object {
        @JvmField
        public val composableLambda: ComposableLambda = composableLambdaInstance(-2043825345, false, AboutListLambda(7))
    }
}
