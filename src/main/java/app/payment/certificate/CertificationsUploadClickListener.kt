package app.payment.certificate

import analytics.AnalyticsEvent
import android.view.View
import app.analytics.CertificationsList
import app.fragments.FragmentUtils
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey

/**
 * The certifications step's upload button, as `app.ui.click.ActionClickListener` kind 18 has it
 * until that merged dispatcher is in the build: the click is recorded and the data of the items
 * that hold a value goes to the step's picker.
 */
class CertificationsUploadClickListener(val fragment: CertificationsFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.submit(
            AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                .putString(AnalyticsAttributeKey.TYPE, "certifications_upload")
                .putId(AnalyticsAttributeKey.ID, fragment.certification.id)
                .build()
        )
        fragment.notifyCallbacks(
            CertificationsFragment.CertificationsPicker::class.java,
            CertificationsList(FragmentUtils.collectItems(fragment.childFragmentManager))
        )
    }
}
