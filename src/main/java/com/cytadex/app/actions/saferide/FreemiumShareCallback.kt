/*
 * Given a freemium package handler, asks it for access on the held activity and passes the
 * fragment's showShareMessage as the callback.
 */
package com.cytadex.app.actions.saferide

import app.subscription.FreemiumPackageHandler
import com.cytadex.CytadexBaseComponentActivity

class FreemiumShareCallback(
    val activity: CytadexBaseComponentActivity,
    val fragment: SafeRideButtonFragment
) : (FreemiumPackageHandler) -> Unit {
    override fun invoke(freemium: FreemiumPackageHandler) {
        freemium.requestAccess(activity, fragment::showShareMessage)
    }
}
