package com.cytadex.core.common.extension

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent

/** Starts the activity that the intent names; false when no app on the device handles it. */
fun Context.tryStartActivity(intent: Intent): Boolean =
    try {
        startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
