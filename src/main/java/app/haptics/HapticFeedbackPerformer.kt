/*
 * Forwards haptic feedback requests to the Compose view's performHapticFeedback, passing only ids
 * from a fixed set and keeping the same value.
 */
package app.haptics

import androidx.compose.ui.platform.AndroidComposeView

/**
 * A [HapticFeedbackSink] that performs haptic feedback using an [AndroidComposeView].
 */
class HapticFeedbackPerformer(@JvmField val composeView: AndroidComposeView) : HapticFeedbackSink {

    /**
     * Each branch passes the id through unchanged, so 22 leads to performHapticFeedback(22), while
     * an unlisted id such as 5 matches no branch and nothing is performed; supporting a new code
     * takes a new branch.
     */
    override fun performHaptic(id: Int) {
        // Codes from android.view.HapticFeedbackConstants; any other value is ignored
        when (id) {
            16 -> composeView.performHapticFeedback(16)
            6 -> composeView.performHapticFeedback(6)
            13 -> composeView.performHapticFeedback(13)
            23 -> composeView.performHapticFeedback(23)
            0 -> composeView.performHapticFeedback(0)
            17 -> composeView.performHapticFeedback(17)
            27 -> composeView.performHapticFeedback(27)
            26 -> composeView.performHapticFeedback(26)
            9 -> composeView.performHapticFeedback(9)
            22 -> composeView.performHapticFeedback(22)
            21 -> composeView.performHapticFeedback(21)
            1 -> composeView.performHapticFeedback(1)
        }
    }
}
