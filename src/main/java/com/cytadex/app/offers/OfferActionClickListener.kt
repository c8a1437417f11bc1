/*
 * Click listeners for offer buttons. The first copies the offer code to the clipboard through the
 * adapter. The second hands a callback to the confirmation fragment.
 */
package com.cytadex.app.offers

import android.view.View
import android.widget.Button
import com.cytadex.app.actions.notifications.TripNotificationCallbackAdapter
import com.cytadex.app.mot.model.MotNearestStationInfo
import com.cytadex.app.mot.purchase.MotConfirmationFragment
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.network.model.ServerId

class OfferActionClickListener(
        private val adapter: OffersAdapter,
        private val offer: Offer,
        private val button: Button,
        private val offerCode: OfferCode
) : View.OnClickListener {

    override fun onClick(view: View) {
        // The copy_clicked event is sent before the copy and is tagged with the offer id.
        adapter.sendClickEvent("copy_clicked", offer.id)
        adapter.copyCodeToClipboard(button.context, offerCode.offerCode)
    }
}

class OfferActionClickListener2(
    private val fragment: MotConfirmationFragment,
    private val nearestStation: LatLonE6,
    private val stopCallback: MotNearestStationInfo,
    private val stationServerId: ServerId
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Notifies the fragment's callback registered under StopSelectionListener, using an
        // adapter built from the stored station data. The view argument is never read, so a null v
        // is accepted.
        fragment.notifyCallback(
            MotConfirmationFragment.StopSelectionListener::class.java,
            TripNotificationCallbackAdapter(fragment, nearestStation, stopCallback, stationServerId, 2)
        )
    }
}
