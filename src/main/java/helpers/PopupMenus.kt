package helpers

import android.content.Context
import android.view.View
import android.widget.PopupMenu

/** Popup menus anchored to a view. */
object PopupMenus {
    @JvmStatic
    fun create(context: Context, anchor: View, gravity: Int): PopupMenu = PopupMenu(context, anchor, gravity)
}
