package com.cytadex.commons.utils

import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import utils.ContextColorUtils

/** Text styling that a view takes from its theme. */
object TextViewUtils {
    /** Applies [textAppearance]; 0 keeps the current one. */
    @JvmStatic
    fun setTextAppearance(textView: TextView, @StyleRes textAppearance: Int) {
        if (textAppearance != 0) TextViewCompat.setTextAppearance(textView, textAppearance)
    }

    /** Colours the text with the theme's colour at [colorAttr]; 0 keeps the current colour. */
    @JvmStatic
    fun setTextColorAttribute(textView: TextView, @AttrRes colorAttr: Int) {
        if (colorAttr == 0) return
        val value = ContextColorUtils.resolveAttribute(textView.context, colorAttr)
        if (value.resourceId != 0) {
            textView.setTextColor(ContextCompat.getColorStateList(textView.context, value.resourceId))
        } else {
            textView.setTextColor(value.data)
        }
    }

    /** Puts [drawable] at [edge] of the text, keeping the other edges' drawables; null removes it. */
    @JvmStatic
    fun setCompoundDrawable(textView: TextView, edge: UiUtils.Edge, drawable: Drawable?) {
        val drawables = textView.compoundDrawablesRelative
        drawables[edge.ordinal] = drawable
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3])
    }
}
