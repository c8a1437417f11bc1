/*
 * Two click listeners for an offer's content. One logs a view_offer event and opens the offer's
 * web link when an activity can handle it. The other toggles a text view between one line and full
 * length, and swaps the button's label and drawable to match.
 */
package com.cytadex.app.offers

import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.sanjuan.redtulum.R
import utils.DrawableUtils
import intents.IntentUtils2 as IntentUtils

class OfferContentClickListener(
    private val adapter: OffersAdapter,
    private val button: Button,
    private val offerContentWebLink: OfferContentWebLink,
    private val offer: Offer
) : View.OnClickListener {

    override fun onClick(view: View) {
        val context = button.context
        val url = offerContentWebLink.url
        // The event is logged even when no activity resolves the link.
        adapter.sendClickEvent("view_offer", offer.id)
        val uri = Uri.parse(url)
        val pm = context.packageManager
        val intent = IntentUtils.createViewIntent(uri)
        // Only launch when some activity can handle the link
        if (intent.resolveActivity(pm) != null) {
            IntentUtils.startActivity(context, intent)
        }
    }
}

class OfferContentClickListener77(
    private val textView: TextView,
    private val button: Button,
    private val closedDrawable: Drawable,
    private val openDrawable: Drawable
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Any maxLines other than 1 counts as expanded, so the next click collapses the text to a
        // single line.
        if (textView.maxLines == 1) {
            textView.maxLines = Integer.MAX_VALUE
            button.setText(R.string.show_less)
            // When expanded, the button shows show_less with closedDrawable; when collapsed, it
            // shows show_more with openDrawable.
            DrawableUtils.setCompoundDrawable(
                button,
                closedDrawable,
                4
            )
        } else {
            textView.maxLines = 1
            button.setText(R.string.show_more)
            DrawableUtils.setCompoundDrawable(
                button,
                openDrawable,
                4
            )
        }
    }
}
