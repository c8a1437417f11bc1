package app.base

import android.content.Context
import app.permissions.AppPermissionTracker
import com.cytadex.CytadexBaseComponentActivity
import com.cytadex.commons.utils.ApplicationBugException

public abstract class CytadexFragment : BaseHiltFragment {

    /**
     * lateinit: reading it before it is assigned throws UninitializedPropertyAccessException;
     * BaseCompatFragment reads it for request code 104.
     */
    public lateinit var appPermissionTracker: AppPermissionTracker

    @JvmField
    public var started: Boolean = false

    public constructor() : super()

    public constructor(contentLayoutId: Int) : super(contentLayoutId)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Same attach rule as CytadexDialogFragment: a null activity passes, and any non-Cytadex
        // activity throws.
        activity?.let { activity ->
            if (activity !is CytadexBaseComponentActivity) {
                throw ApplicationBugException("${javaClass.simpleName} can only be used with a CytadexComponentActivity")
            }
        }
    }

    override fun onStart() {
        super.onStart()
        started = true
    }

    override fun onStop() {
        super.onStop()
        started = false
    }

    public open fun requireCytadexActivity(): CytadexBaseComponentActivity {
        return requireActivity() as CytadexBaseComponentActivity
    }
}
