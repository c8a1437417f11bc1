package utils

import android.content.Context
import android.util.TypedValue

/** The value that this context's theme gives [attr], references resolved ([ContextColorUtils.resolveAttribute]). */
fun Context.resolveThemeAttribute(attr: Int): TypedValue = ContextColorUtils.resolveAttribute(this, attr)
