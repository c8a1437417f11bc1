package com.cytadex.commons.extension

import android.content.Intent
import android.os.Bundle
import androidx.core.content.IntentCompat
import androidx.core.os.BundleCompat

/** Typed reads of parcelables from bundles, the same on every API level. */
object BundleExtensions {
    /** The parcelable under [key], or null when there is none or it is not a [clazz]. */
    @JvmStatic
    fun <T> getParcelableCompat(bundle: Bundle, key: String, clazz: Class<T>): T? =
        BundleCompat.getParcelable(bundle, key, clazz)
}

/** The parcelable under [key], or null when there is none or it is not a [clazz]. */
fun <T> Bundle.getParcelableCompat(key: String, clazz: Class<T>): T? =
    BundleExtensions.getParcelableCompat(this, key, clazz)

/** The parcelable or serializable value under [key], or null when there is none or it is not a [clazz]. */
@Suppress("DEPRECATION")
fun <T> Bundle.getTyped(key: String, clazz: Class<T>): T? = get(key)?.takeIf { clazz.isInstance(it) }?.let { clazz.cast(it) }

/** The parcelable list under [key], or null when there is none. */
fun <T> Bundle.getParcelableArrayListCompat(key: String, clazz: Class<out T>): ArrayList<T>? =
    BundleCompat.getParcelableArrayList(this, key, clazz)

/** The parcelable extra under [key], or null when there is none or it is not a [clazz]. */
fun <T> Intent.getParcelableExtraCompat(key: String, clazz: Class<T>): T? =
    IntentCompat.getParcelableExtra(this, key, clazz)

/** The parcelable list extra under [key], or null when there is none. */
fun <T> Intent.getParcelableListExtra(key: String, clazz: Class<out T>): ArrayList<T>? =
    IntentCompat.getParcelableArrayListExtra(this, key, clazz)
