package com.cytadex.commons.extension

import android.view.View

/** Looks up a view's children by id. */
object ViewExtensions {

    /** The child of [view] with [id], as [T]; throws when there is none. */
    @JvmStatic
    fun <T : View> findView(id: Int, view: View): T =
        view.findViewById(id) ?: throw IllegalStateException("No view with id ${view.resources.getResourceEntryName(id)}")
}
