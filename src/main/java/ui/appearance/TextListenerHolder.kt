/*
 * Keeps an optional callback that receives a CharSequence.
 */
package ui.appearance

import android.content.Context

class TextListenerHolder(
    context: Context,
    val listener: ((CharSequence) -> Unit)?) {
}
