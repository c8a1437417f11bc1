package com.cytadex.extension

import android.app.Dialog
import android.os.Bundle
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

private const val LOADING_DIALOG_TAG = "loading_dialog_fragment_tag"

/** Shows the loading dialog over the screen; a second call keeps the one shown. */
fun FragmentActivity.showLoading() {
    val fragmentManager = supportFragmentManager
    if (fragmentManager.findFragmentByTag(LOADING_DIALOG_TAG) == null && !fragmentManager.isStateSaved) {
        LoadingDialogFragment().showNow(fragmentManager, LOADING_DIALOG_TAG)
    }
}

/** Closes the loading dialog, if it is shown. */
fun FragmentActivity.hideLoading() {
    (supportFragmentManager.findFragmentByTag(LOADING_DIALOG_TAG) as? DialogFragment)?.dismissAllowingStateLoss()
}

/** A spinner that the user cannot dismiss; the screen closes it when its work is done. */
class LoadingDialogFragment : DialogFragment() {

    init {
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext()).setView(ProgressBar(requireContext())).create()
}
