/*
 * Reads what a banner needs out of a Braze Card. Settings come from the card's string extras, and
 * image, title, description and CTA text come from whichever supported Card subclass it is. A
 * missing key or an unsupported card type gives null, or 0 for priority.
 */
package com.cytadex.braze.contentcards

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.braze.models.cards.CaptionedImageCard
import com.braze.models.cards.Card
import com.braze.models.cards.ImageOnlyCard
import com.braze.models.cards.ShortNewsCard
import com.braze.models.cards.TextAnnouncementCard
import com.cytadex.core.model.image.UriImage
import intents.IntentUtils2

/**
 * Keys in Card.extras; a misspelled key reads the same as a missing one.
 */
private const val EXTRA_PRIORITY = "priority"
private const val EXTRA_CAMPAIGN = "campaign"
private const val EXTRA_SUBSCRIPTION_TAG = "android_subscription_tag"

private const val EXTRA_CARD_STYLE = "card_style"

/**
 * A missing key gives 0. A present value that is not a decimal Int, for example "high" or
 * "1.5", also gives 0.
 */
fun Card.getPriority(): Int =
    extras[EXTRA_PRIORITY]?.toIntOrNull() ?: 0

fun Card.getCampaign(): String? =
    extras[EXTRA_CAMPAIGN]

fun Card.getSubscriptionTag(): String? =
    extras[EXTRA_SUBSCRIPTION_TAG]

fun Card.getCardStyle(): ContentCardStyle? =
    extras[EXTRA_CARD_STYLE]?.let { ContentCardStyle.STYLES[it] }

/**
 * Covers the three image-bearing card types; a TextAnnouncementCard or any other type gives null.
 */
fun Card.getImage(): UriImage? =
    when (this) {
        is ImageOnlyCard -> UriImage(Uri.parse(imageUrl))
        is CaptionedImageCard -> UriImage(Uri.parse(imageUrl))
        is ShortNewsCard -> UriImage(Uri.parse(imageUrl))
        else -> null
    }

/**
 * An empty or whitespace-only title gives null, the same as no title; CaptionedImageCard needs no
 * null check before takeIf.
 */
fun Card.getNonBlankTitle(): String? =
    when (this) {
        is TextAnnouncementCard -> title?.takeIf { it.isNotBlank() }
        is CaptionedImageCard -> title.takeIf { it.isNotBlank() }
        is ShortNewsCard -> title?.takeIf { it.isNotBlank() }
        else -> null
    }

fun Card.getNonBlankDescription(): String? =
    when (this) {
        is TextAnnouncementCard -> description.takeIf { it.isNotBlank() }
        is CaptionedImageCard -> description.takeIf { it.isNotBlank() }
        is ShortNewsCard -> description.takeIf { it.isNotBlank() }
        else -> null
    }

/**
 * The CTA text is the card's domain field, returned as is, blank values included.
 */
fun Card.getCta(): String? =
    when (this) {
        is TextAnnouncementCard -> domain
        is CaptionedImageCard -> domain
        is ShortNewsCard -> domain
        else -> null
    }

/**
 * Returns null when the card has no URL or when no activity in this app handles it. Setting the
 * package to this app keeps the Intent from resolving to another app.
 */
fun createUrlIntent(context: Context, card: Card): Intent? {
    val urlString = card.url ?: return null
    val intent = IntentUtils2.createUriIntent(Uri.parse(urlString)).apply { `package` = context.packageName }
    return intent.takeIf { it.resolveActivity(context.packageManager) != null }
}
