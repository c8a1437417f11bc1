package utils

import android.graphics.drawable.Drawable
import android.widget.TextView

/** Compound drawables of a text view. */
object DrawableUtils {

    /**
     * Puts [drawable] on each edge that [edges] flags (1 start, 2 top, 4 end, 8 bottom), keeping the
     * drawables of the other edges.
     */
    @JvmStatic
    fun setCompoundDrawable(textView: TextView, drawable: Drawable?, edges: Int) {
        val drawables = textView.compoundDrawablesRelative
        for (index in drawables.indices) {
            if (edges and (1 shl index) != 0) {
                drawables[index] = drawable
            }
        }
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3])
    }
}
