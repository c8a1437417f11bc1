package favorites

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.sanjuan.redtulum.R

/** Tells the user that the route is now a favourite; its button closes it. */
class FavoriteRouteAddedDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.voiceover_favorite_routes_saved_no_action)
            .setPositiveButton(R.string.got_it) { _, _ -> dismissAllowingStateLoss() }
            .create()
}
