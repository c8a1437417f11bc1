/*
 * Routes location permission outcomes from the system permission dialog, the settings screen and
 * the rationale alert dialog into LocationPermissionHelper, passing this fragment along. It also
 * lets subclasses reach a host or callback by searching the target fragment, then the parent
 * fragment, then the activity. Results with other request codes go on to the superclass, and alert
 * dialog tags other than the location rationale are ignored.
 */
package app.base

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import com.cytadex.CytadexBaseComponentActivity
import com.cytadex.commons.utils.ApplicationBugException
import com.cytadex.location.LocationPermissionHelper
import dialogs.AlertDialogFactory
import logging.Logger

public abstract class BaseCompatFragment : CytadexFragment, AlertDialogFactory.Listener {

    public constructor() : super()

    public constructor(contentLayoutId: Int) : super(contentLayoutId)

    @Suppress("UNCHECKED_CAST")
    public fun <H> findHost(hostClass: Class<H>): H {
        // Checks run in a fixed order and the first match wins; isInstance is false for null, so a
        // missing target or parent fragment just falls through to the next candidate.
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
        callback: C.() -> Boolean,
    ) {
        val targetFragment = targetFragment
        // The target fragment ends the search only when the callback returns true; on false the
        // parent fragment and then the activity are tried, and for those the return value is not
        // checked.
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

        // Unlike findHost, finding no receiver only logs a warning and the callback is not run.
        Logger.warn("CytadexCompatFragment", "Unknown fragment callback (%s)", callbackClass.name)
    }

    public fun getCytadexActivity(): CytadexBaseComponentActivity? {
        // Null when the fragment is not attached or its activity is not a
        // CytadexBaseComponentActivity.
        return activity as? CytadexBaseComponentActivity
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Code 105 is consumed here and does not reach super.onActivityResult.
            105 -> {
                LocationPermissionHelper.get(requireContext()).onPermissionSettingsResult(this)
                return
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            104 -> {
                // The permission tracker is updated before the location helper handles the same
                // result.
                appPermissionTracker.onPermissionResult(permissions, grantResults)

                LocationPermissionHelper.get(requireContext()).onRequestPermissionResult(this, permissions, grantResults)
                return
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    final override fun onAlertDialogButtonClicked(tag: String?, which: Int, args: Bundle): Boolean {
        when (tag) {
            "LOCATION_PERMISSIONS_RATIONAL_FRAGMENT" -> {
                LocationPermissionHelper.get(requireContext()).onRequestPrePermissionResult(this, which)
            }
        }
        // True is returned for every tag, including tags that have no branch above.
        return true
    }

    final override fun onAlertDialogCancelled(tag: String?, args: Bundle) {
        when (tag) {
            "LOCATION_PERMISSIONS_RATIONAL_FRAGMENT" -> {
                // Cancelling the rationale dialog is reported to the helper as if its negative
                // button had been pressed.
                LocationPermissionHelper.get(requireContext()).onRequestPrePermissionResult(this, DialogInterface.BUTTON_NEGATIVE)
            }
        }
    }

    final override fun onAlertDialogDismissed(tag: String?, args: Bundle) {}
}
