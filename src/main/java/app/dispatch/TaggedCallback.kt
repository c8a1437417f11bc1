package app.dispatch

import com.cytadex.commons.view.CountDownView

/**
 * The count-down listener that the be-out screen hands its timer as TaggedCallback(fragment, 17). The first commit
 * holds no class or branch of it, so the count-down's end does nothing more; the be-out itself is the SDK's, and its
 * state reaches the app's ZalririxManager.
 */
class TaggedCallback(private val target: Any, private val kind: Int) : CountDownView.Listener {

    override fun onCountDownFinished() {
    }
}
