/*
 * Persists an AdFreeReward as two preferences under the "ad_free" prefix: the grant time as a long
 * with default 0 and the reward type as a string.
 */
package adfree

import android.content.SharedPreferences
import storage.Preference
import storage.PreferenceStorage

/**
 * Use to store/load [AdFreeReward] from the disk.
 */
class AdFreeRewardStorage : PreferenceStorage<AdFreeReward>("ad_free", null) {
    val rewardedTimeField = Preference.LongPreference(PreferenceStorage.key(prefix, "rewardedTime"), 0L)
    val rewardTypeField = Preference.StringPreference(PreferenceStorage.key(prefix, "type"), "")

    override fun readValue(prefs: SharedPreferences) = AdFreeReward(
        rewardedTimeField.read(prefs),
        rewardTypeField.read(prefs)!!
    )

    override fun writeValue(editor: SharedPreferences.Editor, value: AdFreeReward) {
        // This is written straight by key with putLong, so it lands under the same key that
        // rewardedTimeField reads back.
        editor.putLong(rewardedTimeField.key, value.timestamp)
        rewardTypeField.write(editor, value.rewardType)
    }

    override fun clearValue(editor: SharedPreferences.Editor) {
        rewardedTimeField.clear(editor)
        editor.remove(rewardTypeField.key)
    }
}
