/*
 * Builds an alert dialog from the privacy policy strings; its only button, OK, first stores the
 * acceptance and then signals the consent manager.
 */
package consent

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.cytadex.app.cmp.CmpManager
import com.sanjuan.redtulum.R
import privacy.PrivacyFlags

/** Tells of an updated privacy policy; accepting it records the acceptance and re-checks consent. */
class PrivacyConsentDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.privacy_policy_title)
            .setMessage(R.string.privacy_text)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                PrivacyFlags.accept(requireContext())
                // Posted only after the flag is written, so an observer reacting to the change
                // finds the acceptance already recorded.
                CmpManager.getInstance().consentChanged.postValue(Unit)
            }
            .create()
}
