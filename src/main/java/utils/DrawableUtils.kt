package utils

import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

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

    /** Puts the drawable resource [drawableResId] on each edge that [edges] flags, as above. */
    @JvmStatic
    fun setDrawable(textView: TextView, @DrawableRes drawableResId: Int, edges: Int) =
        setCompoundDrawable(textView, ContextCompat.getDrawable(textView.context, drawableResId), edges)
}
