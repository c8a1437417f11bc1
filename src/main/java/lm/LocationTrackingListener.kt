package lm

import com.cytadex.app.general.settings.privacy.PrivacySettingsActivity
import com.cytadex.design.view.list.AbstractListItemView
import com.sanjuan.redtulum.R

/**
 * The privacy settings screen's background location tracking toggle ([kind] 1): the user's new
 * choice is kept in the row's view_tag_param1 tag; the screen saves the row's state when it pauses.
 */
class LocationTrackingListener(val activity: PrivacySettingsActivity, val kind: Int) : AbstractListItemView.OnCheckedChangeListener {
    override fun onCheckedChanged(view: AbstractListItemView, checked: Boolean) {
        view.setTag(R.id.view_tag_param1, checked)
    }
}
