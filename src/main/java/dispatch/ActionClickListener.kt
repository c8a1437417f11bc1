package dispatch

import android.view.View
import androidx.fragment.app.DialogFragment

/**
 * A dialog's dismissing button, chosen by [kind]: kind 1 is the date picker's cancel button, which
 * closes the dialog with no date.
 */
class ActionClickListener(@JvmField val target: Any, @JvmField val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            else -> (target as DialogFragment).dismiss()
        }
    }
}
