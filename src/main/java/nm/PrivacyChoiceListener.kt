package nm

import com.cytadex.app.general.settings.privacy.PrivacySettingsActivity
import com.cytadex.design.view.list.AbstractListItemView
import com.sanjuan.redtulum.R

/**
 * A privacy settings screen's toggle (data sharing, carbon consent, selling data): the user's new
 * choice is kept in the row's view_tag_param1 tag, which the screen reads and saves when it pauses.
 */
class PrivacyChoiceListener(val activity: PrivacySettingsActivity) : AbstractListItemView.OnCheckedChangeListener {
    override fun onCheckedChanged(view: AbstractListItemView, checked: Boolean) {
        view.setTag(R.id.view_tag_param1, checked)
    }
}

typealias DataSharingListener = PrivacyChoiceListener
typealias CarbonConsentListener = PrivacyChoiceListener
typealias SellingDataListener = PrivacyChoiceListener
