package com.cytadex.commons.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view whose text from the layout is a format (`%s`, `%1$s`, ...) filled with the
 * arguments it is given; spanned arguments keep their spans.
 */
class FormatTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val format: CharSequence = text ?: ""

    fun setArguments(args: Array<out Any?>) {
        text = String.format(format.toString(), *args)
    }

    fun setSpannedArguments(args: Array<out Any?>) {
        val result = SpannableStringBuilder()
        var next = 0
        var last = 0
        for (match in PLACEHOLDER.findAll(format)) {
            result.append(format, last, match.range.first)
            val index = match.groupValues[1].toIntOrNull()?.minus(1) ?: next++
            result.append(args.getOrNull(index)?.let { it as? CharSequence ?: it.toString() } ?: "")
            last = match.range.last + 1
        }
        result.append(format, last, format.length)
        text = result
    }

    private companion object {
        val PLACEHOLDER = Regex("%(?:(\\d+)\\$)?s")
    }
}
