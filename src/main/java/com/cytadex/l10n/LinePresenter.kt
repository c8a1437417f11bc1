package com.cytadex.l10n

import android.content.Context
import android.widget.TextView
import com.cytadex.transit.TransitLine

/** Shows a line in the form that a screen's [type] gives: its number, towards its destination. */
class LinePresenter(val type: LinePresentationType) {
    fun bind(context: Context, view: TextView, line: TransitLine) {
        view.text = if (line.destination == null) line.number else "${line.number} \u2192 ${line.destination}"
    }
}
