package utils

import android.content.Context
import android.util.TypedValue

/** The value that this context's theme gives [attr], references resolved. */
fun Context.resolveThemeAttribute(attr: Int): TypedValue =
    TypedValue().also { theme.resolveAttribute(attr, it, true) }
