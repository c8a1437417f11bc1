package com.cytadex.core.common.extension

import android.view.View

/** Whether the view is shown; false hides it without keeping its space. */
var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        visibility = if (value) View.VISIBLE else View.GONE
    }
