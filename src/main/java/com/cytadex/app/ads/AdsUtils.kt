package com.cytadex.app.ads

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import java.security.MessageDigest

object AdsUtils {
    /** The device's id as ad services name a test device: the upper-case MD5 of its Android id, or null without one. */
    @SuppressLint("HardwareIds")
    fun getTestDeviceId(context: Context): String? {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: return null
        return MessageDigest.getInstance("MD5").digest(androidId.toByteArray()).joinToString("") { "%02X".format(it) }
    }
}
