package com.cytadex.app.tod

import android.content.Context

/**
 * The address an on-demand ride page is opened at. The first commit names no parameter that is
 * added to it, so the action URL is opened as given.
 */
object TodUrlBuilder {
    @JvmStatic
    fun build(context: Context, url: String): String = url
}
