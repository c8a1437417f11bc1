/*
 * Binds each Offer in the list to an offer_item row. A row has an icon, a name, a label, a
 * two-color summary built from the details and the expiry date, and up to two buttons chosen by
 * the offer's content type. Code offers copy their code to the clipboard and may also show a
 * deep-link action. Web-link offers get an action button, and claim offers log a click event and
 * then hand the offer to the activity's claimOffer. Views are looked up on each bind, and every
 * optional field is set to VISIBLE or GONE explicitly, since a recycled holder keeps the state of
 * the row it showed before.
 */
package com.cytadex.app.offers

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.format.DateUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsEvent
import app.image3.ImageBinder
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.commons.utils.UiUtils
import com.sanjuan.redtulum.R
import holders.ClickTagHolder
import utils.ContextColorUtils
import com.cytadex.commons.utils.StringUtils2
import utils.VersionUtils
import java.util.ArrayList

class OffersAdapter(
    val activity: OffersActivity,
    val offers: ArrayList<Offer>
) : RecyclerView.Adapter<ClickTagHolder>() {

    /**
     * The adapter reads the list directly, so a change to offers needs the matching notify call
     * before the screen reflects it.
     */
    override fun getItemCount(): Int {
        return offers.size
    }

    override fun onBindViewHolder(holder: ClickTagHolder, position: Int) {
        val offer = offers[position]
        val itemView = holder.itemView

        // The !! assumes offer_item defines every id looked up here; a missing id throws on bind.
        val iconView = itemView.findViewById<ImageView>(R.id.icon)!!
        ImageBinder.bindImage(iconView, offer.icon)

        val nameView = itemView.findViewById<TextView>(R.id.name)!!
        val name = offer.name
        // Each optional text is shown when present and set to GONE otherwise, so a null name
        // leaves no empty gap in the row.
        if (name != null) {
            nameView.text = name
            nameView.visibility = View.VISIBLE
        } else {
            nameView.visibility = View.GONE
        }

        val labelView = itemView.findViewById<TextView>(R.id.label)!!
        val label = offer.label
        if (label != null) {
            labelView.text = label
            labelView.visibility = View.VISIBLE
        } else {
            labelView.visibility = View.GONE
        }

        val summaryView = itemView.findViewById<TextView>(R.id.summary)!!
        val expiration = offer.expirationDate
        // expirationDate is passed as epoch milliseconds, the unit formatDateTime expects, and
        // comes out as a numeric date with the year, wrapped in offers_valid_message. Without an
        // expiry, validMessage stays null.
        val validMessage = if (expiration != null) {
            summaryView.context.run {
                val formattedDate = DateUtils.formatDateTime(
                    this,
                    expiration,
                    DateUtils.FORMAT_NUMERIC_DATE or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR
                )
                activity.getString(R.string.offers_valid_message, formattedDate)
            }
        } else null

        // The summary appears when either part has text; when both are null or empty it is hidden.
        if (!offer.details.isNullOrEmpty() || !validMessage.isNullOrEmpty()) {
            // Details use the primary text color, the validity message the secondary one
            val color1 = ContextColorUtils.resolveAttribute(summaryView.context, R.attr.colorOnSurface).data
            val detailsSpan = ForegroundColorSpan(color1)
            val color2 = ContextColorUtils.resolveAttribute(summaryView.context, R.attr.colorOnSurfaceEmphasisMedium).data
            val messageSpan = ForegroundColorSpan(color2)

            val spannableStringBuilder = SpannableStringBuilder()
            if (!offer.details.isNullOrEmpty() && !validMessage.isNullOrEmpty()) {
                val delimiter = activity.getString(R.string.string_list_delimiter_dot)
                // With both parts present, the row reads details, then the delimiter, then the
                // validity message, and each part gets its own color span.
                spannableStringBuilder.append(StringUtils2.joinToString(delimiter, offer.details!!, validMessage))
                spannableStringBuilder.setSpan(detailsSpan, 0, offer.details!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableStringBuilder.setSpan(messageSpan, offer.details!!.length + 1, spannableStringBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else if (!offer.details.isNullOrEmpty()) {
                spannableStringBuilder.append(offer.details)
                spannableStringBuilder.setSpan(detailsSpan, 0, spannableStringBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else if (!validMessage.isNullOrEmpty()) {
                spannableStringBuilder.append(validMessage)
                spannableStringBuilder.setSpan(messageSpan, 0, spannableStringBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            summaryView.text = spannableStringBuilder
            summaryView.visibility = View.VISIBLE
        } else {
            summaryView.visibility = View.GONE
        }
        val codeButtonView = itemView.findViewById<Button>(R.id.code_button)!!
        val actionButtonView = itemView.findViewById<Button>(R.id.action_button)!!
        // Both buttons are reset to GONE first because only the matching branch below reveals one.
        // Otherwise a holder reused from a code offer would keep showing its code button on a
        // web-link row.
        UiUtils.setVisibility(View.GONE, codeButtonView, actionButtonView)

        // The when has no else branch, so content of any other type leaves both buttons hidden.
        when (val content = offer.content) {
            is OfferCode -> {
                val codeText = content.text
                if (codeText != null) {
                    codeButtonView.text = codeText
                    codeButtonView.visibility = View.VISIBLE
                } else {
                    codeButtonView.visibility = View.GONE
                }
                // The listener reads the code text at click time, and the button is only visible
                // when that text is non-null.
                codeButtonView.setOnClickListener {
                    copyCodeToClipboard(it.context, content.text!!)
                }

                val deepLink = content.deepLink
                if (deepLink != null) {
                    actionButtonView.text = deepLink.ctaText
                    actionButtonView.visibility = View.VISIBLE
                } else {
                    actionButtonView.visibility = View.GONE
                }
                actionButtonView.setOnClickListener(OfferCodeClickListener(content, this, codeButtonView, actionButtonView, offer))
            }
            is OfferContentWebLink -> {
                val ctaText = content.ctaText
                if (ctaText != null) {
                    actionButtonView.text = ctaText
                    actionButtonView.visibility = View.VISIBLE
                } else {
                    actionButtonView.visibility = View.GONE
                }
                actionButtonView.setOnClickListener(OfferContentClickListener(this, actionButtonView, content, offer))
            }
            is OfferContentClaim -> {
                val ctaText = content.ctaText
                if (ctaText != null) {
                    actionButtonView.text = ctaText
                    actionButtonView.visibility = View.VISIBLE
                } else {
                    actionButtonView.visibility = View.GONE
                }
                // The click is logged as claim_offer before the activity starts the claim.
                actionButtonView.setOnClickListener {
                    sendClickEvent("claim_offer", offer.id)
                    activity.claimOffer(offer)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClickTagHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.offer_item, parent, false)
        return ClickTagHolder(itemView)
    }

    /**
     * Builds one BUTTON_CLICK event carrying the given type and offer id and hands it to the
     * activity's analytics recorder.
     */
    fun sendClickEvent(type: String, id: String) {
        val event = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK).apply {
            putAttribute(AnalyticsAttributeKey.TYPE, type)
            putAttribute(AnalyticsAttributeKey.ID, id)
        }.build()
        activity.analyticsRecorder.addEvent(event)
    }

    /**
     * Puts the code on the clipboard as plain text under the label "code", then confirms the copy
     * with a short toast.
     */
    fun copyCodeToClipboard(context: Context, code: String) {
        val message = activity.getString(R.string.subscription_coupons_referrer_refferal_code_copied)

        val clipData = ClipData.newPlainText("code", code)
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(clipData)

        // The toast is shown only below Android 13, where the system displays its own copy
        // confirmation; a null message also skips it.
        if (!VersionUtils.isAtLeast(Build.VERSION_CODES.TIRAMISU) && message != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }
}
