package app.tripplan.ui2

import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.cytadex.feature.settings.about.AboutListLambda

class ComposableLambdaHolder {
    public companion object {
        @JvmField
        public val composableLambda: ComposableLambdaImpl = ComposableLambdaImpl(false, -2043825345, AboutListLambda(7))
    }
}
