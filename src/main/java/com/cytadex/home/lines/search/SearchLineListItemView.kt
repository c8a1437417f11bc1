/*
 * Builds a horizontal row of views in code, and callers fill each part through setters: the marks
 * and the accessory by drawable id, the icon by Image, and the subtitle from a list of items.
 */
package com.cytadex.home.lines.search

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.cytadex.core.model.image.Image
import image.bindImageOrHide

/**
 * A line's row: the favourite mark, the line's icon with its service alert mark, its title and
 * subtitle, and an accessory at the end. A drawable id of 0 hides its mark.
 */
class SearchLineListItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val startDecoration = ImageView(context)
    private val icon = ImageView(context)
    private val topEndDecoration = ImageView(context)
    private val title = TextView(context)
    private val subtitle = TextView(context)
    private val accessory = ImageView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // The title sits above the subtitle in a vertical column.
        val texts = LinearLayout(context).apply {
            orientation = VERTICAL
            addView(title)
            addView(subtitle)
        }
        addView(startDecoration)
        addView(icon)
        addView(topEndDecoration)
        // A width of 0 with weight 1 lets the texts take all the width left over after the images.
        addView(texts, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(accessory)
        // Every image starts hidden, so a mark or the accessory shows only after its setter gets a
        // nonzero id, and the icon stays hidden until setIcon is called.
        for (view in listOf(startDecoration, icon, topEndDecoration, accessory)) view.isVisible = false
    }

    fun setIcon(image: Image?) = icon.bindImageOrHide(image)

    fun setTitle(text: CharSequence) {
        title.text = text
    }

    /**
     * Items are joined with a comma and a space, so ["Centro", "Airport"] gives "Centro, Airport";
     * an empty list hides the subtitle.
     */
    fun setSubtitleItems(items: List<CharSequence>) {
        subtitle.text = items.joinToString(", ")
        subtitle.isVisible = items.isNotEmpty()
    }

    fun setAccessoryDrawable(resId: Int) = show(accessory, resId)

    fun setOnAccessoryClickListener(listener: OnClickListener?) = accessory.setOnClickListener(listener)

    fun setIconStartDecorationDrawable(resId: Int) = show(startDecoration, resId)

    fun setIconTopEndDecorationDrawable(resId: Int) = show(topEndDecoration, resId)

    private fun show(view: ImageView, resId: Int) {
        view.setImageResource(resId)
        view.isVisible = resId != 0
    }
}
