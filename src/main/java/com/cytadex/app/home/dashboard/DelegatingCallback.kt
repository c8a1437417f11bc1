/*
 * Implements one Callback whose invoke switches on an integer kind, casts the stored target to the
 * type that kind expects, and runs that kind's body with the incoming result. Kinds 0 to 5 each
 * expect a specific target type, and any other value falls through to the location-settings prompt
 * branch. The caller must pair each kind with a target of the matching type, because a mismatch is
 * only caught by the cast when invoke runs, not at construction.
 */
package com.cytadex.app.home.dashboard

import android.net.Uri
import android.view.View
import clearance.TokenizationFragment
import com.cytadex.CytadexExecutors
import com.cytadex.app.CytadexAppApplication
import com.cytadex.app.intro.UserCreationFailureActivity
import com.cytadex.commons.utils.Callback
import com.cytadex.location.LocationSettingsHelper
import com.cytadex.map.MapFragment
import com.cytadex.payment.clearance.tokenization.TokenizeStatus
import com.cytadex.ticketing.activation.mobeepass.MobeepassQrController
import locationprompt.LocationSettingsPrompt
import state.StateController

// Runs one of several callback bodies, chosen by kind, against the given target
class DelegatingCallback(val target: Any, val kind: Int) : Callback<Any?> {

    override fun invoke(result: Any?) {
        when (kind) {
            0 -> {
                (target as LocationServicesStateSection).updateState()
            }
            1 -> {
                val controller = target as MobeepassQrController
                // The result must be a non-null Boolean, since the next line asserts it with !!;
                // after that, shown drives both the QR view and its overlay together.
                val shown = result as Boolean?
                controller.qrView.visibility = if (shown!!) View.VISIBLE else View.GONE
                controller.qrOverlayView.visibility = if (shown) View.VISIBLE else View.GONE
            }
            2 -> {
                val fragment = target as MapFragment
                // The settings request is only made while the fragment reports itself started.
                if (fragment.isStarted) {
                    LocationSettingsHelper.get(fragment.requireContext()).requestLocationSettings()
                        .addOnSuccessListener(fragment.locationSettingsSuccessListener)
                }
            }
            3 -> {
                val activity = target as UserCreationFailureActivity
                // Only a result of 0 restarts the app, and any other value does nothing.
                // USER_CONTEXT is invalidated before restart is called, so the entry is already
                // cleared when the restart begins.
                if ((result as Int) == 0) {
                    val application = CytadexAppApplication.getInstance()
                    val intent = activity.getTargetIntent()
                    application.appDataManager.invalidate("USER_CONTEXT")
                    application.restart(intent, activity)
                }
            }
            4 -> {
                val controller = target as StateController
                // The controller is reset before it is refreshed.
                controller.reset()
                controller.refresh()
            }
            5 -> {
                val fragment = target as TokenizationFragment
                // isAdded guards the requireActivity call below, which throws on a detached
                // fragment. The success handler runs on the COMPUTATION executor, while the
                // failure handler is scoped to the activity.
                if (fragment.isAdded && result == TokenizeStatus.SUCCESS) {
                    fragment.loadUri(Uri.parse(fragment.tokenizationData.uri))
                        .addOnSuccessListener(CytadexExecutors.COMPUTATION) { fragment.onUriLoaded(it) }
                        .addOnFailureListener(fragment.requireActivity()) { fragment.onUriLoadFailed(it) }
                }
            }
            else -> {
                // Reached for every kind outside 0 to 5.
                val prompt = target as LocationSettingsPrompt
                val activity = prompt.activity
                LocationSettingsHelper.get(activity).requestLocationSettings()
                    .addOnSuccessListener(activity) { prompt.onLocationSettingsResult(it) }
            }
        }
    }
}
