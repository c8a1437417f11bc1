package ui.appearance

import android.graphics.drawable.Drawable

/**
 * A simple class that holds a Drawable.
 */
class DrawableHolder {
    /**
     * This stays null until a caller assigns it.
     */
    var drawable: Drawable? = null
}
