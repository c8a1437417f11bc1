package app.base

import android.content.Context
import app.permissions.AppPermissionTracker
import com.cytadex.CytadexBaseComponentActivity
import com.cytadex.commons.utils.ApplicationBugException
import com.cytadex.extension.ActivityExtensions
import dialogs.AlertDialogFactory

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

    /** The app data parts that the fragment reads through [getAppDataPart]. */
    public open val appDataPartKeys: Set<String>
        get() = emptySet()

    /** The loaded app data part of the key. */
    public fun <T> getAppDataPart(key: String): T = ActivityExtensions.getAppDataManager(requireContext()).getPart(key)

    /** Whether every part of [appDataPartKeys] is loaded. */
    public fun areAppDataPartsLoaded(): Boolean {
        val manager = ActivityExtensions.getAppDataManager(requireContext())
        return appDataPartKeys.all { manager.isLoaded(it) }
    }

    /** Shows a message dialog under [tag]; its buttons come back to the fragment's dialog callbacks. */
    public fun showAlertDialog(title: Int, message: Int, positiveButton: Int, negativeButton: Int, tag: String) {
        AlertDialogFactory.AlertDialogBuilder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveButton)
            .setNegativeButton(negativeButton)
            .setTag(tag)
            .build()
            .show(childFragmentManager, tag)
    }

    /** Shows an error dialog, such as one that ErrorDialogs makes. */
    public fun showErrorDialog(dialog: AlertDialogFactory) {
        dialog.show(childFragmentManager, dialog.arguments?.getString("tag"))
    }
}
