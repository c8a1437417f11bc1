/*
 * Gives dialog fragments the same host lookup and callback dispatch that BaseCompatFragment has,
 * searching the target fragment, the parent fragment and then the activity. It also seals the
 * Cytadex activity accessors so subclasses cannot change them.
 */
package app.base

import com.cytadex.CytadexBaseComponentActivity
import com.cytadex.commons.utils.ApplicationBugException
import logging.Logger

public abstract class CompatDialogFragment : CytadexDialogFragment {

    public constructor() : super()

    public constructor(contentLayoutId: Int) : super(contentLayoutId)

    @Suppress("UNCHECKED_CAST")
    public fun <H> findHost(hostClass: Class<H>): H {
        val targetFragment = targetFragment
        if (hostClass.isInstance(targetFragment)) {
            return targetFragment as H
        }

        val parentFragment = parentFragment
        if (hostClass.isInstance(parentFragment)) {
            return parentFragment as H
        }

        val activity = activity
        if (hostClass.isInstance(activity)) {
            return activity as H
        }

        throw ApplicationBugException("Neither the target or parent fragments and attached activity is instance of ${hostClass.simpleName}")
    }

    @Suppress("UNCHECKED_CAST")
    public fun <C> notifyCallback(
        callbackClass: Class<C>,
        callback: (C) -> Boolean,
    ) {
        val targetFragment = targetFragment
        // The callback takes the receiver as a plain argument, not as a lambda receiver. A false
        // result from the target fragment falls through to the parent fragment and then the
        // activity.
        if (callbackClass.isInstance(targetFragment) && callback(targetFragment as C)) return

        val parentFragment = parentFragment
        if (callbackClass.isInstance(parentFragment)) {
            callback(parentFragment as C)
            return
        }

        val activity = activity
        if (callbackClass.isInstance(activity)) {
            callback(activity as C)
            return
        }

        // No match only logs under TAG; nothing is thrown.
        Logger.warn(TAG, "Unknown fragment callback (%s)", callbackClass.name)
    }

    /**
     * Both final overrides only delegate to CytadexDialogFragment.
     */
    final override fun getCytadexActivity(): CytadexBaseComponentActivity? {
        return super.getCytadexActivity()
    }

    final override fun requireCytadexActivity(): CytadexBaseComponentActivity {
        return super.requireCytadexActivity()
    }

    public companion object {
        private const val TAG = "CytadexCompatDialogFragment"
    }
}
