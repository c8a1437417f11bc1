package com.zalririx.sdk.internal

import android.content.Context
import android.content.SharedPreferences

/**
 * Opens the SDK's private preferences file once, on first use, and hands out that instance.
 */
class SharedPreferencesProvider(private val context: Context) {

    private val preferences: SharedPreferences by lazy {
        context.getSharedPreferences("com.zalririx.sdk", Context.MODE_PRIVATE)
    }

    fun get(): SharedPreferences = preferences
}
