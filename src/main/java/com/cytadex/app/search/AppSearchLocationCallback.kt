package com.cytadex.app.search

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * How the location search screen is set up by the screen that opens it: the hint of its query
 * field and the text it shows while it has no results (0 for none). The trip plan passes whether
 * its own panel is expanded; the callers don't say what the last three flags select, and they are
 * kept as given.
 */
@Parcelize
class AppSearchLocationCallback(
    val hintResId: Int,
    val emptyTextResId: Int,
    val isExpanded: Boolean,
    val option1: Boolean,
    val option2: Boolean,
    val option3: Boolean
) : Parcelable
