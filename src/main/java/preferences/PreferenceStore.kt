package preferences

import android.content.SharedPreferences

/**
 * A value kept in shared preferences under child keys of [key]; [key] itself marks that a value is
 * stored. [get] gives [defaultValue] while none is.
 */
abstract class PreferenceStore<T>(val key: String, val defaultValue: T?) {

    abstract fun readValue(sp: SharedPreferences): T

    abstract fun writeValue(editor: SharedPreferences.Editor, value: T)

    abstract fun clearValue(editor: SharedPreferences.Editor)

    fun get(sp: SharedPreferences): T? = if (sp.getBoolean(key, false)) readValue(sp) else defaultValue

    fun save(sp: SharedPreferences, value: T) {
        val editor = sp.edit().putBoolean(key, true)
        writeValue(editor, value)
        editor.apply()
    }

    fun clear(editor: SharedPreferences.Editor) {
        editor.remove(key)
        clearValue(editor)
    }

    companion object {
        @JvmStatic
        fun childKey(key: String, child: String): String = "$key.$child"
    }
}
