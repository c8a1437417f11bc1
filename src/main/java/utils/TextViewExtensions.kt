package utils

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.AttrRes
import com.cytadex.commons.utils.LinkedText
import com.cytadex.commons.utils.TextViewUtils

/**
 * Shows the text with each link's part made clickable; a click hands the link's target to [onLinkClicked].
 */
fun TextView.setLinkedText(linkedText: LinkedText, onLinkClicked: (String) -> Unit) {
    val spannable = SpannableString(linkedText.text)
    for (link in linkedText.links) {
        val start = linkedText.text.indexOf(link.first)
        if (start < 0) continue
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = onLinkClicked(link.second)
        }, start, start + link.first.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    text = spannable
    movementMethod = LinkMovementMethod.getInstance()
}

/** Colours the text with the theme's colour at [colorAttr]. */
fun TextView.setTextColorAttr(@AttrRes colorAttr: Int) = TextViewUtils.setTextColorAttribute(this, colorAttr)
