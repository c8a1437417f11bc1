package ui.appearance

import android.content.Context
import android.content.res.ColorStateList
import android.view.View

/**
 * Holds the list of colors used to tint a view, based on its drawable state, and
 * passes the list to a listener when it is set.
 */
class TintHolder(context: Context,
                 /**
                  *  The listener to call when the [ColorStateList] field [TintHolder.tintList] is set through [setTintList].
                  **/
                 val listener: ((ColorStateList?) -> Unit)?) {

    /**
     * Assigns the list of colors as the tint list and passes it to the [listener].
     */
    fun setTintList(value: ColorStateList?) {
        // The field is assigned before the listener runs, so a listener that reads tintList sees
        // the new value.
        tintList = value
        listener?.invoke(value)
    }

    /** The tint list. **/
    @JvmField
    var tintList: ColorStateList? = null

    /**
     * Returns the list's color for the view's current drawable state, or the list's default color
     * if no state matches. Returns 0 when no tint list is set.
     */
    fun colorForView(view: View): Int {
        val list = tintList
        return list?.getColorForState(view.drawableState, list.defaultColor) ?: 0
    }
}
