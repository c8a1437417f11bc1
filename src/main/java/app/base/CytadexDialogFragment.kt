/*
 * Dialog fragment base that rejects attachment to an activity that is not a
 * CytadexBaseComponentActivity. It builds an AppCompatDialog and records whether the fragment is
 * between onStart and onStop.
 */
package app.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.cytadex.CytadexBaseComponentActivity
import com.cytadex.commons.utils.ApplicationBugException
import androidx.appcompat.app.AppCompatDialog

public abstract class CytadexDialogFragment : DialogFragment {

    public constructor() : super()

    public constructor(contentLayoutId: Int) : super(contentLayoutId)

    /**
     * True only between onStart and onStop.
     */
    public val isStarted: Boolean
        get() = _started

    private var _started = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A null activity passes this check; only a non-Cytadex activity throws.
        activity?.let {
            if (it !is CytadexBaseComponentActivity) {
                throw ApplicationBugException("${javaClass.simpleName} can only be used with a CytadexComponentActivity")
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = AppCompatDialog(requireContext(), theme)
        // Touching outside dismisses the dialog only when the fragment is cancelable.
        dialog.setCanceledOnTouchOutside(isCancelable)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        _started = true
    }

    override fun onStop() {
        super.onStop()
        _started = false
    }

    public open fun getCytadexActivity(): CytadexBaseComponentActivity? {
        return activity as? CytadexBaseComponentActivity
    }

    public open fun requireCytadexActivity(): CytadexBaseComponentActivity {
        // requireActivity throws if the fragment is not attached, and the cast throws if the
        // activity has another type.
        return requireActivity() as CytadexBaseComponentActivity
    }
}
