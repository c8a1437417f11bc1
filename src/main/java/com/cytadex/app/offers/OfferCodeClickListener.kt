/*
 * Handles the view-offer button for an offer code that has a deep link. It copies the code to the
 * clipboard, logs a view_offer event, then opens the link in an external activity.
 */
package com.cytadex.app.offers

import android.net.Uri
import android.view.View
import android.widget.Button
import intents.IntentUtils2 as IntentUtils

class OfferCodeClickListener(
    private val offerCode: OfferCode,
    private val adapter: OffersAdapter,
    private val copyButton: Button,
    private val viewButton: Button,
    private val offer: Offer
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Without a deep link the click does nothing at all, not even the copy.
        offerCode.deepLink?.let { deepLink ->
            val context = copyButton.context
            adapter.copyCodeToClipboard(context, offerCode.offerCode)

            // The copy uses the copy button's context, but the launch uses the view button's
            // context.
            val viewOfferButtonContext = viewButton.context
            val url = deepLink.url
            adapter.sendClickEvent("view_offer", offer.id)
            val uri = Uri.parse(url)
            val pm = viewOfferButtonContext.packageManager
            val intent = IntentUtils.createViewIntent(uri)
            // Only launch when some activity can handle the link
            if (intent.resolveActivity(pm) != null) {
                IntentUtils.startActivity(viewOfferButtonContext, intent)
            }
        }
    }
}
