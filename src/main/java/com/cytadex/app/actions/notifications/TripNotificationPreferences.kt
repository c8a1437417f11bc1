/*
 * Maps a TripNotification onto four preference keys nested under the "trip_notification" store
 * key, storing both ids as ints and both times as longs.
 */
package com.cytadex.app.actions.notifications

import android.content.SharedPreferences
import com.cytadex.network.model.ServerId
import prefs.BooleanPreferenceKey
import preferences.PreferenceStore

class TripNotificationPreferences : PreferenceStore<TripNotification>("trip_notification", null) {
    val stopIdKey = ServerId.Preference(PreferenceStore.childKey(key, "stopId"), null)
    val lineIdKey = ServerId.Preference(PreferenceStore.childKey(key, "lineId"), null)
    /**
     * The preference named fromTime holds the notification's activationTime. Both time keys
     * default to -1.
     */
    val fromTimeKey = BooleanPreferenceKey.LongPreference(PreferenceStore.childKey(key, "fromTime"), -1L)
    val expirationTimeKey = BooleanPreferenceKey.LongPreference(PreferenceStore.childKey(key, "expirationTime"), -1L)

    override fun readValue(sp: SharedPreferences): TripNotification {
        // Any key that reads back as null makes the read throw, so all four keys must have been
        // written together.
        val stopId = stopIdKey.get(sp)!!
        val lineId = lineIdKey.get(sp)!!
        val fromTime = fromTimeKey.get(sp)!!
        val expirationTime = expirationTimeKey.get(sp)!!
        return TripNotification(stopId, lineId, fromTime, expirationTime)
    }

    override fun clearValue(editor: SharedPreferences.Editor) {
        // All four keys are removed, so a cleared record leaves no partial data behind.
        stopIdKey.remove(editor)
        editor.remove(lineIdKey.key)
        editor.remove(fromTimeKey.key)
        editor.remove(expirationTimeKey.key)
    }

    override fun writeValue(editor: SharedPreferences.Editor, value: TripNotification) {
        editor.putInt(stopIdKey.key, value.stopId.id)
        editor.putInt(lineIdKey.key, value.lineId.id)
        editor.putLong(fromTimeKey.key, value.activationTime)
        editor.putLong(expirationTimeKey.key, value.expirationTime)
    }
}
